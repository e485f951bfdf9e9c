/*
 * Serves one object through Writer: get wires a new XMLConnection to the given output and returns
 * the client side, into which the request is written.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

public class XMLService extends Service {
	Object object;

	public XMLService(Object object) {
		this.object = object;
	}

	public OutputStream get(OutputStream outputStream) throws IOException {
		Connection connection = new XMLConnection(this);
		connection.setServer(outputStream);
		connection.setClient((OutputStream) null);
		add(connection);
		return connection.getClient();
	}

}
