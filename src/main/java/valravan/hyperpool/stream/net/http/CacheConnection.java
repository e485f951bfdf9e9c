/*
 * Connection whose sessions are CacheSession, pairing the cache's request and response streams.
 */
package valravan.hyperpool.stream.net.http;

class CacheConnection extends Connection {

    CacheConnection(Service service) {
    	super(service);
    }
    
    protected Session getSession() {
        return new CacheSession(this);
    }
    
}
