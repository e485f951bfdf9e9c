/*
 * Gives an XMLConnection its streams: an XMLClientStream, which ignores the passed stream, and an
 * XMLServerStream that writes to it.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.OutputStream;

class XMLSession extends Session {
	
	XMLSession(Connection connection) {
		super(connection);
	}

	@Override
	public void setClient(OutputStream outputStream) {
		setClient(new XMLClientStream(this));
	}

	@Override
	public void setServer(OutputStream outputStream) {
		setServer(new XMLServerStream(this, outputStream));
	}

}
