/*
 * A client stream that sends each request to the host configured on the connection's HostService.
 * head rewrites the host in absolute request URLs, and field rewrites the Host header. Everything
 * else passes to ClientStream unchanged.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

class HostStream extends ClientStream
{
    HostStream( Session session, OutputStream out )
    {
        super( session, out );
    }

    @Override
    public void head( String method, String url, String version ) throws IOException
    {
        try
        {
            URL u = new URL( url );
            // The scheme and the path with query are kept, and the host is replaced by the service
            // host. Any port in the original URL is not carried over.
            super.head( method, u.getProtocol() + "://" +
                        (( HostService )connection.element ).getHost() + u.getFile(), version );
        }
        catch( Exception e )
            { super.head( method, url, version ); }
    }
    @Override
    public void field( String name, String value ) throws IOException
    {
        if( name.equalsIgnoreCase( "Host" ))
            super.field( name, (( HostService )connection.element ).getHost());
        else
            super.field( name, value );
    }
}
