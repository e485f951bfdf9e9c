/*
 * Per-connection state for agent routing: the chosen selector index, -1 until the first request
 * sets it, and whether the server stream is reverse.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class AgentsConnection extends Connection {

	int index = -1;
    
    boolean isReverse;	
	
    AgentsConnection(Element element) {
    	super(element);
    }
    
	protected Session getSession() {
		return new AgentsSession(this);
	}
	
	public void setServer(OutputStream os) throws IOException {
		super.setServer(os);
		isReverse = getServer().isReverse();
	}
	
}
