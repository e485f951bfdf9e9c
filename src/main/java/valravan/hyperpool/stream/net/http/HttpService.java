/*
 * A service that creates one HttpConnection per incoming stream and returns that connection's
 * client stream. It also holds the read timeouts that HttpStream sets on upstream sockets.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

public class HttpService extends Service
{
    /**
     * This timeout, in milliseconds, is passed to Socket.setSoTimeout for methods other than GET
     * and HEAD. timeoutShort is used for those two methods.
     */
    int timeout;
    int timeoutShort;

    public HttpService()
    {
    }

    public HttpService( int timeout, int timeoutShort )
    {
        this.timeout = timeout;
        this.timeoutShort = timeoutShort;
    }
    @Override
    public OutputStream get( OutputStream in ) throws IOException
    {
        Connection connection = new HttpConnection( this );
        connection.setServer( in );
        connection.setClient(( OutputStream )null );
        add( connection );
        return connection.getClient();
    }
}
