/*
 * A POP3 connection whose streams scan retrieved messages; client is the host name taken once the
 * server side is set, and it goes into the infection report.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class AntivirusConnection extends Connection {
	String client;

	AntivirusConnection(Element element) {
		super(element);
	}

	@Override
	public void setServer(OutputStream outputStream) throws IOException {
		setServer(new AntivirusServerStream(this, outputStream));
		client = getHostName();
	}

	@Override
	public void setClient(OutputStream outputStream) {
		setClient(new AntivirusClientStream(this, outputStream));
	}

}
