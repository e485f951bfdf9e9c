/*
 * Service that owns the cache's directory layout and traffic counters: dir is kept with '/'
 * separators, and cache and base name subdirectories for file copies and for their stored
 * sessions. Streams report counts through add(), which publishes them as the ACTION attribute.
 */
package valravan.hyperpool.stream.net.http;

import java.io.File;

import valravan.hyperpool.Reader;
import valravan.hyperpool.Utils;

public class CacheService extends Service implements CacheServiceMBean {

	Reader reader;

	String cache;

	private String base;

	private String dir;

	private long lExt = 1, lInt = 0;

	public CacheService() {
	}

	public CacheService(Reader reader, String cache, String base) {
		this.reader = reader;
		this.cache = cache;
		this.base = base;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;			
	}

	String dir2path() {
		return dir.replace('/', File.separatorChar);
	}

	private void path2dir(String path) {
		setDir(path.replace(File.separatorChar, '/'));
	}

	public Connection getConnection() {
		return new CacheConnection(this);
	}

	synchronized void add(long extCount, long intCount) {
		lExt += extCount;
		lInt += intCount;
		sendAttribute(ACTION, new Long[]{lInt, lExt});
	}

	File getBase(File f) {
		// Maps a file under dir/cache to the same relative path under dir/base: if the cache
		// directory is /d/c, then /d/c/x/y gives x/y under base.
		return new File(Utils.getFile(new File(dir2path(), base)), f.getAbsolutePath().substring(Utils.getFile(new File(dir2path(), cache)).getAbsolutePath().length() + 1));
	}
	
	public void setAttribute(String attributeName, Object attributeValue) throws Exception {
		if (attributeName.equals(DIR))
			path2dir((String) attributeValue);
		else synchronized (this) {
			// ACTION resets the counters; any other name is set to the current pair, not to
			// attributeValue.
			if (attributeName.equals(ACTION)) {
				lInt = 0;
				lExt = 1;
			}
			super.setAttribute(attributeName, new Long[]{lInt, lExt});
		}
	}

	public String getPath() {
		return dir2path();
	}

}
