/*
 * A session that wraps the server-side output in an AntivirusStream, so every response passes
 * through the scanner.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.OutputStream;

class AntivirusSession extends Session{
	AntivirusSession(Connection connection) {
		super(connection);
	}

	@Override
	public void setServer(OutputStream server) {
		setServer(new AntivirusStream(this, server));
	}
	
}
