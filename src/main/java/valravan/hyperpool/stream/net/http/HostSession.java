/*
 * A session whose client side is a HostStream, so the requests it carries have their host
 * rewritten to the service's host.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class HostSession extends Session
{
    HostSession( Connection connection )
    {
        super( connection );
    }

    @Override
    public void setClient( OutputStream out )
    {
        setClient( new HostStream( this, out ) );
    }
}
