/*
 * Answers a request by rendering the service's object with Writer and sending it as an HTML reply.
 * When the request ends and names a file, end starts a thread that runs run; close shuts the
 * server side on a thread of its own.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.Writer;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.http.ClientStream;

class XMLClientStream extends ClientStream implements Runnable {

	XMLClientStream(Session session) {
		super(session, new NullStream());
	}

	public void run() {
		// Holding the connection's lock keeps the reply in one piece; on any failure the server
		// side is closed.
		synchronized (connection) {
			try {
				session.getServer().head("HTTP/1.1", 200, "");
				session.getServer().field("Content-Type", "text/html");
				session.getServer().field("Server", Start.SYSTEM_NAME + "/" + Start.VERSION);
				byte[] content = new Writer(getFile()).get(((XMLService) connection.element).object);
				// The body is rendered before the header is finished, so that Content-Length is
				// exact.
				session.getServer().field("Content-Length", String.valueOf(content.length));
				session.getServer().field("Connection", "close");
				session.getServer().header();
				connection.getServer().write(content);
				connection.getServer().flush();
				String connectionField = getField("connection");
				if (connectionField != null && connectionField.equalsIgnoreCase("close"))
					connection.getServer().close();

				return;
			} catch (IOException e) {
				Start.logger.fine(e.getMessage());
			} catch (BreakException e) {

			} catch (Exception e) {
				Start.logger.log(Level.SEVERE, e.getMessage(), e);
			}
			try {
				connection.getServer().close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void end() {
		super.end();
		if (getFile() != null) {
			new Thread(this).start();
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
		new Thread() {

			public void run() {
				try {
					connection.getServer().close();
				} catch (Exception e) {
				}
			}

		}.start();
	}

}
