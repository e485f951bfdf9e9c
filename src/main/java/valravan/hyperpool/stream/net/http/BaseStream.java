/*
 * Once a response ends with a nonzero code, stores the whole session through the service's writer
 * at the request's local file path.
 */
package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.OutputStream;

public class BaseStream extends ServerStream {

	public BaseStream() {
	}
	
	BaseStream(Session session, OutputStream os) {
		super(session, os);
	}

	public void end() {
		super.end();
		if (getCode() == 0)
			return;
		File base = ((FileStream) session.getClient()).localFile;
		File path = base;
		while (!(path = path.getParentFile()).exists());
		if (path.isFile())
			path.delete();
		try {
			((BaseService) connection.element).writer.putObject(session, base);
		} catch (Exception e) {}
	}
	
}
