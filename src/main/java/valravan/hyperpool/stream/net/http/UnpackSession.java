/*
 * A session that wraps the client-side output in an UnpackStream, so request header fields pass
 * through its filter.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class UnpackSession extends Session{
	
	UnpackSession(Connection connection) {
		super(connection);
	}

	public void setClient(OutputStream outputstream) {
		setClient(new UnpackStream(this, outputstream));
	}

}
