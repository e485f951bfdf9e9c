/*
 * Request side of the cache: it turns a request into a conditional or range request when a
 * matching copy is held under the cache directory. field() holds back the client's
 * If-Modified-Since, and header() runs check() first so any header it adds goes out with the rest.
 * On success the stored session is left in CacheSession.session for CacheServerStream.
 */
package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.Utils;

class CacheClientStream extends FileStream {

	private final static String IFMODS = "If-Modified-Since";

	private String ifModifiedSince;

	private boolean bypass;
	
	boolean notModified;
	
	CacheClientStream(Session session, OutputStream os) {
		super(session, os, Utils.getFile(new File(((CacheService) session.connection.element).dir2path(), ((CacheService) session.connection.element).cache)));
	}

	public void header() throws IOException {		
		check();		
		super.header();
	}

	private void check() throws IOException {
		if (bypass) {
			if (ifModifiedSince != null)
				super.field(IFMODS, ifModifiedSince);
			return;			
		}
		if (isNameReplaced) {
			File[] f = localFile.getParentFile().listFiles();
			if (f != null) {
				String name = localFile.getName();
				check: {
					for (int i = 0; i < f.length; i++) {
						if (f[i].getName().contains(name)) {
							localFile = f[i];
							break check;
						}
					}
				}
			}
		}
		// Without a local copy or a stored record, nothing is added and the client's
		// If-Modified-Since is dropped.
		if (!localFile.exists())
			return;
		File base = ((CacheService) session.connection.element).getBase(localFile);
		if (!base.exists())
			return;
		if (base.isDirectory())
			return;
		try {
			Session session = (Session) ((CacheService) connection.element).reader.getObject(base);
			if (!session.getClient().getFile().equals(getFile()))
				return;
			String lastModified = session.getServer().getField("last-modified");
			if (lastModified == null)
				return;
			// The client already holds this version, so its header is forwarded and the 304
			// reaches it unchanged.
			if (ifModifiedSince != null && ifModifiedSince.equals(lastModified)) {
				notModified = true;
				super.field(IFMODS, ifModifiedSince);
				return;
			}
			String contentLength = session.getServer().getField("content-length");
			if (contentLength == null)
				return;
			long localLength = localFile.length();
			// A partial copy resumes: content-length 1000 with 400 bytes local gives Range:
			// bytes=400-, but only when the server accepted byte ranges.
			if (localLength < Long.parseLong(contentLength)) {
				String acceptRanges = session.getServer().getField("accept-ranges");
				if (acceptRanges == null)
					return;
				if (!acceptRanges.equalsIgnoreCase("bytes"))
					return;
				super.field("Range", "bytes=" + localLength + "-");
			} else
				super.field(IFMODS, lastModified);
			((CacheSession) this.session).session = session;
		} catch (Exception e) {}
	}

	public void field(String key, String value) throws IOException {
		if ((key.equalsIgnoreCase("Pragma") && value.equalsIgnoreCase("no-cache")) || key.equalsIgnoreCase("Range"))
			bypass = true;
		if (key.equalsIgnoreCase(IFMODS))
			ifModifiedSince = value;
		else
			super.field(key, value);
	}

}
