/*
 * Response side of agent routing: before passing on each byte it reports it at the connection's
 * index, as a server write, or as a client write when reverse.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

class AgentsServerStream extends ServerStream {

	AgentsServerStream(Session session, OutputStream os) {
		super(session, os);
	}

	public void write(int value) throws IOException {
		if (((AgentsConnection) connection).isReverse)
			((DefSelector) connection.element).clientwrite(((AgentsConnection) connection).index);
		else
			((DefSelector) connection.element).serverwrite(((AgentsConnection) connection).index);
		super.write(value);
	}

}
