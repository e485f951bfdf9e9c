/*
 * Session using the cache streams; session holds the stored record that check() matched, null
 * otherwise, and CacheServerStream reads it.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class CacheSession extends Session {

	Session session;

	CacheSession(Connection connection) {
		super(connection);
	}
	
	public void setServer(OutputStream os) {
		super.setServer(new CacheServerStream(this, os));
	}
	
	public void setClient(OutputStream os) {
		super.setClient(new CacheClientStream(this, os));
	}
		
}
