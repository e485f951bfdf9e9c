/*
 * A client stream that tunnels HTTPS traffic. When the request header ends, header opens a socket
 * to the host and port named in the request target. It then answers the client with 200 Connection
 * established and starts copying socket input into the connection's server stream. Writes made
 * after that go to the socket. If any step fails, the server stream is closed and the exception is
 * rethrown.
 */
package valravan.hyperpool.stream.net.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.Transfer;

class HttpsStream extends ClientStream
{
    private Socket socket;

    HttpsStream( Session session )
    {
        super( session, new NullStream() );
    }

    @Override
    public void header() throws IOException
    {
        super.header();
        try
        {
            URL url = new URL( "https://" + getFile() );
            int port = url.getPort();
            socket = new Socket( url.getHost(), port == -1 ? url.getDefaultPort() : port );
            socket.setSoTimeout( (( HttpsService )connection.element ).timeout );
            outputstream = new BufferedOutputStream( socket.getOutputStream() );
            // The reply is written and flushed before the Transfer starts, so the client sees the
            // 200 before any upstream bytes arrive.
            session.getServer().head( getVersion(), 200, "Connection established" );
            // Proxy-agent is built as the system name and version joined by a slash.
            session.getServer().field( "Proxy-agent", Start.SYSTEM_NAME + "/" + Start.VERSION );
            session.getServer().header();
            connection.getServer().flush();
            Transfer.start( new BufferedInputStream( socket.getInputStream()), connection.getServer() );
        }
        catch( IOException e )
        {
            try
                { connection.getServer().close(); }
            catch( Exception ce ){ }
            throw e;
        }
    }

    @Override
    public valravan.hyperpool.stream.net.Socket getSocket()
    {
        return new valravan.hyperpool.stream.net.Socket( socket );
    }

    @Override
    public void close() throws IOException
    {
        // The socket is null if header never ran or failed before opening it, and that exception
        // is ignored.
        try
            { socket.close(); }
        catch( Exception e ){ }
        super.close();
    }
}
