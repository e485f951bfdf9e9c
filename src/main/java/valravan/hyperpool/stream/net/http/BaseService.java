package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.Reader;
import valravan.hyperpool.Utils;
import valravan.hyperpool.Writer;

public class BaseService extends FileService {

	private Reader reader;

	Writer writer;

	public BaseService() {
	}

	public BaseService(Reader reader, Writer writer) {
		super(0);
		this.reader = reader;
		this.writer = writer;
	}
	
	/**
	 * Storing is always allowed and removal never is.
	 */
	public boolean checkPut(File file) {
		return true;
	}

	public boolean checkRemove(File file) {
		return false;
	}

	public Connection getConnection() {
		return new BaseConnection(this);
	}

	/**
	 * True if dir holds at least one regular file at any depth; false for an unlistable directory
	 * or once cancelled is set.
	 */
	private boolean holdsFile(File dir) {
		File[] l = dir.listFiles();
		if (l == null)
			return false;
		for (int i = 0; i < l.length; i++) {
			if (cancelled)
				return false;
			// Yields on every entry so a deep scan does not hold the CPU.
			Thread.yield();
			if (l[i].isFile() || holdsFile(l[i]))
				return true;
		}
		return false;
	}

	/**
	 * Lists the subdirectories that contain a file somewhere below; null dir means the service
	 * root; returns null if it cannot be listed or cancelled is set.
	 */
	public File[] select(File dir) {
		if (dir == null)
			dir = Utils.getFile(new File(dir2path()));
		List<File> list = new ArrayList<File>();
		File[] f = dir.listFiles(new FileFilter() {

			public boolean accept(File file) {
				return file.isDirectory();
			}

		});
		if (f == null)
			return null;
		for (int i = 0; i < f.length; i++) {
			if (cancelled)
				return null;
			Thread.yield();
			if (holdsFile(f[i]))
				list.add(f[i]);
		}
		return list.toArray(new File[]{});
	}

	/**
	 * Each regular file directly in dir is read back as a stored Session; subdirectories are
	 * skipped, and a dir that cannot be listed gives none.
	 */
	public ExplorerFile[] listFiles(File dir) throws Exception {
		if (dir == null)
			dir = Utils.getFile(new File(dir2path()));
		List<ExplorerFile> list = new ArrayList<ExplorerFile>();
		File[] f = dir.listFiles();
		for (int i = 0; f != null && i < f.length; i++)
			if (f[i].isFile())
				list.add(new ExplorerFile(null, (Session) reader.getObject(f[i])));
		return list.toArray(new ExplorerFile[]{});
	}
}
