/*
 * Stream without a connection whose write, flush and close do nothing, so nothing reaches os.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

class ContentHeadNullStream extends valravan.hyperpool.stream.net.Stream {

	ContentHeadNullStream(OutputStream os) {
		super(null, os);
	}
	
	public void close() throws IOException {
	}

	public void write(int b) throws IOException {
	}

	public void flush() throws IOException {
	}
	
}
