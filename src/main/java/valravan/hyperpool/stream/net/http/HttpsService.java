/*
 * A service that creates one HttpsConnection per incoming stream and returns its client stream.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

public class HttpsService extends Service
{
    /**
     * The read timeout, in milliseconds, that HttpsStream sets on each tunnel socket it opens.
     */
    int timeout;

    public HttpsService()
    {
    }

    public HttpsService( int timeout )
    {
        this.timeout = timeout;
    }
    @Override
    public OutputStream get( OutputStream in ) throws IOException
    {
        Connection connection = new HttpsConnection( this );
        connection.setServer( in );
        connection.setClient(( OutputStream )null );
        add( connection );
        return connection.getClient();
    }
}
