package valravan.hyperpool.stream.net.http;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the body of a GET's 200 into the local file, appends a 206 to it, and stores the
 * session (request and response fields) under the base folder; a 304 or a 206 keeps the record
 * already stored.
 */
public class ExplorerStream extends ServerStream {

	private transient OutputStream file;

	public ExplorerStream() {
	}

	ExplorerStream(Session session, OutputStream os) {
		super(session, os);
	}

	private boolean isGet() {
		return ClientStream.GET.equalsIgnoreCase(session.getClient().getMethod());
	}

	public void head(String version, int code, String message) throws IOException {
		super.head(version, code, message);
		if (isGet() && (code == 200 || code == 206))
			file = new BufferedOutputStream(new FileOutputStream(ExplorerService.place(((FileStream) session.getClient()).localFile), code == 206));
	}

	public void content(int b) throws IOException {
		if (file != null)
			file.write(b);
		super.content(b);
	}

	public void end() {
		super.end();
		try {
			if (file != null)
				file.close();
			file = null;
			if (getCode() != 0 && getCode() != 304 && getCode() != 206 && isGet())
				((ExplorerService) connection.element).store(session);
		} catch (Exception e) {}
	}

}
