/*
 * A session whose client side is an HttpsStream. The given output stream is ignored because the
 * tunnel opens its own socket.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class HttpsSession extends Session
{
    HttpsSession( Connection connection )
    {
        super( connection );
    }

    @Override
    public void setClient( OutputStream out )
    {
        setClient( new HttpsStream( this ) );
    }
}
