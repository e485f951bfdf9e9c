package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import valravan.hyperpool.Reader;
import valravan.hyperpool.Utils;
import valravan.hyperpool.Writer;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.PeriodControl;

/**
 * A folder of downloaded files: each response's body is written under dir/cache/host/path and its
 * record under dir/base/host/path, the paths that CacheService reads. It works without start(),
 * so a new explorer can be made for each request of the manager.
 */
public class ExplorerService extends FileService implements ExplorerServiceMBean {

	private Reader reader;

	private Writer writer;

	String cache;

	private String base;

	private long size, max;

	public ExplorerService() {
	}

	/**
	 * @param map content types by extension; the files keep the types that their origins gave
	 */
	public ExplorerService(int cachesize, Reader reader, Writer writer, String cache, String base, Map<Object, String> map) {
		super(cachesize);
		this.reader = reader;
		this.writer = writer;
		this.cache = cache;
		this.base = base;
	}

	/**
	 * The total size of the folder, in bytes.
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * The largest file kept, in bytes.
	 */
	public void setMax(long max) {
		this.max = max;
	}

	public boolean checkPut(File file) {
		return file.length() <= max;
	}

	/**
	 * Downloaded files are never evicted.
	 */
	public boolean checkRemove(File file) {
		return false;
	}

	public valravan.hyperpool.stream.Connection getConnection() {
		return new ExplorerConnection(this);
	}

	File getRoot(String name) {
		return Utils.getFile(new File(dir2path(), name));
	}

	/**
	 * Makes the folders of file; a file standing where one of them belongs is removed.
	 */
	static File place(File file) {
		File path = file;
		while (!(path = path.getParentFile()).exists());
		if (path.isFile())
			path.delete();
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * The record of a cached file: the same path under base.
	 */
	private File record(File local) {
		return new File(getRoot(base), local.getAbsolutePath().substring(getRoot(cache).getAbsolutePath().length() + 1));
	}

	private File local(File record) {
		return new File(getRoot(cache), record.getAbsolutePath().substring(getRoot(base).getAbsolutePath().length() + 1));
	}

	void store(Session session) throws Exception {
		writer.putObject(session, place(record(((FileStream) session.getClient()).localFile)));
	}

	/**
	 * The records directly in dir (null: the base folder) whose URL holds pattern and whose local
	 * file was made in period; either may be null.
	 */
	public ExplorerFile[] listFiles(File dir, PeriodControl period, String pattern) throws Exception {
		List<ExplorerFile> list = new ArrayList<ExplorerFile>();
		Pattern p = pattern == null ? null : Pattern.compile(pattern);
		File[] f = (dir == null ? getRoot(base) : dir).listFiles();
		for (int i = 0; f != null && i < f.length; i++) {
			if (!f[i].isFile())
				continue;
			ExplorerFile file = new ExplorerFile(local(f[i]), (Session) reader.getObject(f[i]));
			if ((p == null || p.matcher(file.url).find())
					&& (period == null || file.create != null && period.check(file.create)))
				list.add(file);
		}
		return list.toArray(new ExplorerFile[]{});
	}

	/**
	 * The folders in dir (null: the base folder) that hold a record somewhere below.
	 */
	public File[] select(File dir, PeriodControl period, String pattern) throws Exception {
		BaseService service = new BaseService(reader, writer);
		service.setDir(dir == null ? getRoot(base).getPath() : dir.getPath());
		return service.select(null);
	}

	/**
	 * Bytes present against bytes announced, over the records directly in the given folders.
	 */
	public long[] getProgress(File[] dirs) {
		long[] progress = new long[2];
		for (File dir : dirs) {
			File[] f = (dir == null ? getRoot(base) : dir).listFiles();
			for (int i = 0; f != null && i < f.length; i++) {
				try {
					Long length = new ExplorerFile(null, (Session) reader.getObject(f[i])).length;
					if (length != null) {
						progress[0] += Math.min(local(f[i]).length(), length);
						progress[1] += length;
					}
				} catch (Exception e) {}
			}
		}
		return progress;
	}

	/**
	 * Downloads url again through the element; the origin's reply ends the connection.
	 */
	public void fetch(String url) throws Exception {
		OutputStream os = get(new NullStream());
		os.write(("GET " + url + " HTTP/1.1\r\nHost: " + new URL(url).getAuthority() + "\r\nConnection: close\r\n\r\n").getBytes());
		os.flush();
	}

	/**
	 * Clears at once: the index of FileService is filled only by start().
	 */
	public void clear() {
		clear(Utils.getFile(new File(dir2path())));
		sendAttribute(CLEAR, getFileData());
	}
}
