package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

/**
 * The request names the local file under the service's cache folder; the response is written
 * there. Stored with it, so a bean.
 */
public class ExplorerSession extends Session {

	public ExplorerSession() {
	}

	ExplorerSession(Connection connection) {
		super(connection);
	}

	public void setServer(OutputStream os) {
		super.setServer(new ExplorerStream(this, os));
	}

	public void setClient(OutputStream os) {
		super.setClient(new FileStream(this, os, ((ExplorerService) connection.element).getRoot(((ExplorerService) connection.element).cache)));
	}

}
