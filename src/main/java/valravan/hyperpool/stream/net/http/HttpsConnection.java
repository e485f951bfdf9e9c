/*
 * A connection for HTTPS tunnels whose sessions are HttpsSession instances.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

class HttpsConnection extends Connection
{
    HttpsConnection( Element element )
    {
        super( element );
    }

    @Override
    protected Session getSession()
    {
        return new HttpsSession( this );
    }
}
