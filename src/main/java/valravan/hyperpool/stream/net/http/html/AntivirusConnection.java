/*
 * A connection that records the client's host name once the server stream is set, for the
 * antivirus report; its sessions are AntivirusSession instances.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class AntivirusConnection extends Connection{
	
	String client;

	AntivirusConnection(Element element) {
		super(element);
	}

	@Override
	protected Session getSession() {
		return new AntivirusSession(this);
	}

	@Override
	public void setServer(OutputStream server) throws IOException{
		super.setServer(server);
		// Read after super.setServer(), which the host name lookup relies on.
		client = getHostName();
	}

}
