/*
 * A client stream that forwards proxied HTTP requests to the origin server named in each absolute
 * URL, using the socket kept on the HttpConnection. head chooses a read timeout by method, reuses
 * or replaces the socket, and starts a Transfer that copies the socket's responses into the
 * connection's server stream. It then sends the request line with only the path and query. On any
 * IOException, including a malformed URL, head closes the server stream and rethrows.
 */
package valravan.hyperpool.stream.net.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

import valravan.hyperpool.stream.net.Transfer;

class HttpStream extends ClientStream
{
    HttpStream( Session session, OutputStream out )
    {
        super( session, out );
    }

    @Override
    public void head( String method, String url, String version ) throws IOException
    {
        try
        {
            URL u = new URL( url );
            // GET and HEAD use timeoutShort, and any other method, such as POST, uses timeout.
            // Alternating a GET with a POST therefore forces a new socket whenever the two values
            // differ.
            int timeout = method.equalsIgnoreCase( GET ) || method.equalsIgnoreCase( HEAD ) ?
                (( HttpService )connection.element ).timeoutShort :
                (( HttpService )connection.element ).timeout;
            // A socket is opened for the first request, when the authority (host:port) differs
            // from the last one, or when the method's timeout differs from the open socket's (a
            // read already waiting keeps the timeout that it started with). Otherwise the open
            // socket is reused.
            if( outputstream == null ||
                !(( HttpConnection )connection ).authority.equals( u.getAuthority() ) ||
                (( HttpConnection )connection ).socket.getSoTimeout() != timeout )
            {
                // This branch runs only when a previous socket exists. reconnect is called and the
                // old socket is closed before the new one replaces it, while the first request
                // skips both steps.
                if( outputstream != null )
                {
                    reconnect();
                    (( HttpConnection )connection ).socket.close();
                }
                (( HttpConnection )connection ).authority = u.getAuthority();
                // URL.getPort returns -1 when no port is written, so the scheme's default is used
                // instead, for example 80 for http.
                int port = u.getPort();
                (( HttpConnection )connection ).socket =
                    new Socket( u.getHost(), port == -1 ? u.getDefaultPort() : port );
                ( (HttpConnection)connection ).socket.setSoTimeout( timeout );
                // Responses from the new socket are copied into the connection's server stream.
                // The copy starts before any request bytes are written.
                Transfer.start(
                    new BufferedInputStream( (( HttpConnection )connection ).socket.getInputStream() ),
                    connection.getServer() );
                // A non-null outputstream is what marks a socket as already open for the reuse
                // check above.
                outputstream = new BufferedOutputStream(
                    (( HttpConnection )connection ).socket.getOutputStream() );
            }
            // The origin receives only the path and query. For example, an absolute http URL
            // ending in /a?b is sent as /a?b.
            super.head( method, u.getFile(), version );
        }
        catch( IOException e )
        {
            // Errors while closing are ignored so that the original exception is the one rethrown.
            try
                { connection.getServer().close(); }
            catch( Exception ce ){ }
            throw e;
        }
    }

    @Override
    public valravan.hyperpool.stream.net.Socket getSocket()
    {
        // This wraps whichever socket is currently on the connection, which is null before the
        // first head.
        return new valravan.hyperpool.stream.net.Socket( (( HttpConnection )connection ).socket );
    }
}
