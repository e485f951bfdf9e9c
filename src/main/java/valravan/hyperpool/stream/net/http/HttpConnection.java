/*
 * The connection for plain HTTP proxying. It holds the single upstream socket that its HttpStream
 * reuses across requests, together with the authority that socket was opened for. Its synchronized
 * overrides wake threads waiting on this connection's monitor when a session is removed or a
 * stream is closed.
 */
package valravan.hyperpool.stream.net.http;

import java.net.Socket;

import valravan.hyperpool.stream.Element;
import valravan.hyperpool.stream.Stream;

class HttpConnection extends Connection
{
    /**
     * This is the host:port of the open socket. HttpStream compares it with each request URL's
     * authority to decide whether the socket can be reused.
     */
    String authority;
    Socket socket;

    HttpConnection( Element element )
    {
        super( element );
    }

    @Override
    protected Session getSession()
    {
        return new HttpSession( this );
    }

    @Override
    public synchronized void close()
    {
        // The socket is null if no request has reached head, and the resulting exception is
        // ignored.
        try
            { socket.close(); }
        catch( Exception e ){ }
        super.close();
    }

    @Override
    public synchronized void remove( Session session )
    {
        super.remove( session );
        // One waiting thread is woken only when exactly one session remains after the removal.
        if( getSessions().size() == 1 )
            notify();
    }

    @Override
    protected synchronized void close( Stream stream )
    {
        super.close( stream );
        notifyAll();
    }
}
