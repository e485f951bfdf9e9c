/*
 * A session whose client side is an HttpStream, which forwards requests to their origin servers.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class HttpSession extends Session
{
    HttpSession( Connection connection )
    {
        super( connection );
    }

    @Override
    public void setClient( OutputStream out )
    {
        setClient( new HttpStream( this, out ) );
    }
}
