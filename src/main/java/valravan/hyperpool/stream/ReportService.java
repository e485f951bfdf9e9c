/*
 * Writes report lines to one file per day inside the service directory, with each file named by
 * its date in yyyyMMdd form. A file counts as expired once it is older than the configured number
 * of days. Subclasses call store with a time before printing to ps. Store opens or switches the
 * append stream, and packs the directory whenever the day changes. Clear and stop close the stream
 * so the next store reopens it. listFiles returns the files whose names parse as dates that a
 * period check accepts.
 */
package valravan.hyperpool.stream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;

public abstract class ReportService extends FileService implements
		ReportServiceMBean {

	/**
	 * Number of days a report file is kept, counted from its last modification.
	 */
	private int date;

	private String delimiter;

	/**
	 * Append stream for the current day's file. It is null before the first store and after clear
	 * or stop.
	 */
	protected transient PrintStream ps;

	private transient File file;

	// One formatter for each thread, since a SimpleDateFormat must not be shared between threads.
	private static final ThreadLocal<SimpleDateFormat> df = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyyMMdd");
		}
	};

	public ReportService() {
	}

	public ReportService(int id) {
		super(id);
	}

	public void setDate(int date) {
		// The directory is packed at once only when the retention really changes on a service that
		// already has a directory.
		if (getDir() != null && this.date != date) {
			this.date = date;
			pack();
		} else
			this.date = date;
	}

	public int getDate() {
		return date;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	@Override
	public boolean checkPut(File file) {
		// A file may be kept only while it has not expired.
		return !checkRemove(file);
	}

	@Override
	public boolean checkRemove(File file) {
		// The long cast makes the whole millisecond product long, so large day counts do not
		// overflow int. Example: with date 7, a file last modified 8 days ago is removable, and
		// one modified 6 days ago is not.
		return new Date(file.lastModified() + (long) getDate() * 24 * 3600
				* 1000).before(new Date());
	}

	@Override
	public synchronized void clear() {
		if (ps != null) {
			ps.close();
			ps = null;
		}
		super.clear();
	}

	@Override
	public synchronized void stop() throws Exception {
		super.stop();
		// Nulled so that a store after a new start opens the file again.
		if (ps != null) {
			ps.close();
			ps = null;
		}
	}

	@Override
	public void setAttribute(String name, Object value) throws Exception {
		if (name.equals("options")) {
			// Options come as another ReportService. Its retention and delimiter are copied before
			// the base class handles the rest.
			setDate(((ReportService) value).getDate());
			setDelimiter(((ReportService) value).getDelimiter());
		}
		super.setAttribute(name, value);
	}

	private void open(File file) throws FileNotFoundException {
		this.file = file;
		file.getParentFile().mkdirs();
		// The file is opened in append mode, so a restart on the same day continues the existing
		// file instead of truncating it.
		ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(
				file, true)));
	}

	protected void store(Date t) throws FileNotFoundException {
		// The name is the day of t, so every store within one day resolves to the same file.
		File file = Utils.getFile(new File(dir2path() + File.separatorChar
				+ df.get().format(t)));
		// First store since start, clear or stop: pack the directory, then open the day's file.
		if (ps == null) {
			pack();
			open(file);
		} else if (!this.file.equals(file)) {
			ps.close();
			pack();
			open(file);
		}
	}

	@Override
	public File[] listFiles(final PeriodControl pc) {
		return Utils.getFile(new File(dir2path())).listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						try {
							// Names that do not parse as dates are logged and left out. Parsed
							// days go through PeriodControl.lastTime before the period check.
							return pathname.isFile()
									&& pc.check(PeriodControl.lastTime(df.get()
											.parse(pathname.getName())));
						} catch (ParseException e) {
							Start.logger.log(Level.SEVERE, e.getMessage(), e);
							return false;
						}
					}
				});
	}

	@Override
	public Locale getLocale() {
		return Locale.getDefault();
	}

}
