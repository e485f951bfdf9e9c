/*
 * Keeps a running byte total of the recorded files it holds, and allows files to be removed once
 * that total passes the configured size in megabytes. Storing a file through put, or through add
 * when a recording stream closes, raises the total by the file's length. Removing a file lowers it
 * by that length. Refilling resets it to zero first. Changing the size while a directory is set
 * packs the directory at once.
 */
package valravan.hyperpool.stream;

import java.io.File;

import valravan.hyperpool.Start;

public class RecordService extends FileService implements RecordServiceMBean {

	private long size;
	protected long receive;

	transient String client;
	transient String server;

	public RecordService() {
	}

	public RecordService(int id, String client, String server) {
		super(id);
		this.client = client;
		this.server = server;
	}

	/**
	 * The directory is packed only when a directory exists and the value really changes, so
	 * setting the same size, or setting it before a directory exists, does no work.
	 */
	public void setSize(long size) {
		if (getDir() != null && this.size != size) {
			this.size = size;
			pack();
		} else
			this.size = size;
	}

	public long getSize() {
		return size;
	}

	@Override
	public Connection getConnection() {
		return new RecordConnection(this);
	}

	@Override
	public boolean checkPut(File file) {
		return true;
	}

	@Override
	public boolean checkRemove(File file) {
		// Size is in megabytes. With size 10 the limit is 10 * 1024 * 1024 = 10485760 bytes, and
		// removal is allowed only while the total is above it. With size 0, any non-empty total is
		// removable.
		return receive > size * 1024L * 1024L;
	};

	protected synchronized void add(File file) {
		receive += file.length();
		Start.logger.finest("receive:" + receive);
	}

	@Override
	protected void put(File file) {
		super.put(file);
		add(file);
	}

	@Override
	public synchronized void remove(File file) {
		super.remove(file);
		receive -= file.length();
		Start.logger.finest("receive:" + receive);
	}

	@Override
	protected synchronized void fill() {
		// The total is reset before the base refill runs, so the count starts from zero rather
		// than adding onto the old total.
		receive = 0;
		super.fill();
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}

	/**
	 * The total is reset before the clear is announced, so the announcement shows it empty.
	 */
	@Override
	protected void clear(File path) {
		super.clear(path);
		receive = 0;
	}

	@Override
	public void setAttribute(String name, Object value) throws Exception {
		// Options arrive as another RecordService instance. Only its size is copied here before
		// the base class handles the rest.
		if (name.equals("options"))
			setSize(((RecordService) value).getSize());
		super.setAttribute(name, value);
	}

	@Override
	public FileData getFileData() {
		// The base data is used only for its directory flag, and the current total is added to it.
		return new RecordData(super.getFileData().isDirExists, receive);
	}
}
