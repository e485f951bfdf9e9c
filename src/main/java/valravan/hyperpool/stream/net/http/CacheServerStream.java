/*
 * Response side of the cache: when the upstream answer only confirms or extends the stored copy,
 * it sends the client a 200 built from the stored headers and the local file instead. lInt counts
 * bytes served from the file and lExt bytes taken from upstream; end() adds both to the service
 * totals.
 */
package valravan.hyperpool.stream.net.http;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map.Entry;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;

class CacheServerStream extends ServerStream {

	private OutputStream os;
	
	private long lInt, lExt;
	
	CacheServerStream(Session session, OutputStream os) {
		super(session, os);
	}

	public void head(String version, int code, String message) throws IOException {
		// A 304 while notModified is false, or a 206, with a stored session means upstream
		// answered the cache's own header; its head goes to a NullStream and os keeps the real
		// output.
		if (((code == 304 && !((CacheClientStream) session.getClient()).notModified) || code == 206) && ((CacheSession) session).session != null) {
			os = super.outputstream;
			super.outputstream = new NullStream(super.outputstream);
		}
		super.head(version, code, message);
	}

	public void header() throws IOException {
		if (os == null)
			super.header();
		else {
			super.outputstream = os;
			super.head(getVersion(), 200, "");
			for (Iterator<Entry<String, String>> i = ((CacheSession) session).session.getServer().getFields().entrySet().iterator(); i.hasNext();) {
				Entry<String, String> e = i.next();
				super.field(e.getKey(), e.getValue());
			}
			super.header();
			byte[] b = new byte[8192];
			InputStream is = new BufferedInputStream(new FileInputStream(((CacheClientStream) session.getClient()).localFile));
			try {
				// For a 206 the file holds only the start, and the remaining upstream bytes follow
				// through content() once the output is restored.
				for (int i; (i = is.read(b)) > 0;) {
					Thread.yield();
					for (int j = 0; j < i; j++) {
						lInt++;
						super.content(b[j]);
					}
				}
			} finally {
				is.close();
			}
			Start.logger.fine("file:" + session.getClient().getFile());			
		}
	}
	
	public void content(int b) throws IOException {
		// lExt counts bytes passed on from the server, before the last one ends the response.
		lExt++;
		super.content(b);
	}

	public void end() {
		super.end();
		((CacheService) connection.element).add(lExt, lInt);
	}
}
