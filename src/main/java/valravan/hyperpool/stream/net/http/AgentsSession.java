/*
 * Session that wraps both directions in the Agents streams, so requests are routed and bytes
 * counted per route.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class AgentsSession extends Session {

	AgentsSession(Connection connection) {
		super(connection);
	}
		
	public void setClient(OutputStream os) {
		super.setClient(new AgentsClientStream(this, os));
	}

	public void setServer(OutputStream os) {
		super.setServer(new AgentsServerStream(this, os));
	}
	
}
