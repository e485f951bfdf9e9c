/*
 * Delivers queued messages on a timer. Every interval seconds, start's task reads each metadata
 * file in the queue directory and sorts its recipients by domain. It copies the body into a
 * mailbox directory for recipients of a configured domain and sends the rest over SMTP through
 * sendRemote, one transaction per domain. Delivered recipients are removed and the metadata is
 * rewritten; when none remain both files are deleted, otherwise the attempt count rises.
 * Directories are stored with '/' separators and turned into platform paths by dir2path and
 * dirBoxes2path.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;

import valravan.hyperpool.Reader;
import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;
import valravan.hyperpool.Writer;
import valravan.hyperpool.stream.Element;
import valravan.hyperpool.stream.net.Transfer;

/**
 * Queue processor. Each queued metadata file has a body file with the same name plus "." and the
 * extension. Attempt counts are kept per file in attemptCounts.
 */
public class ProcessorService extends Service implements ProcessorServiceMBean
{
	transient Reader reader;
	transient Writer writer;
	transient String extension;
	/**
	 * Created only by the three-argument constructor; start's task needs it together with reader,
	 * writer and extension.
	 */
	private transient Map<Object,Integer> attemptCounts;
	private String dir; 
	private String dirBoxes; 
	private List<String> domains = new ArrayList<String>();
	private long interval;
	private int retries;
	/**
	 * Platform-separator forms of dir and dirBoxes. getOptions fills them and setAttribute reads
	 * them back.
	 */
	public String path;
	public String pathBoxes;
	private transient Timer timer;

	public ProcessorService()
	{
		super();
	}

	public ProcessorService(Reader reader, Writer writer, String extension)
	{
		super();
		this.reader = reader;
		this.writer = writer;
		this.extension = extension;
		attemptCounts = new HashMap<Object,Integer>();
	}

	public String getDir()
	{
		return dir;
	}

	public void setDir(String d)
	{
		dir = d;
		// Directories are created only on an instance that has a writer, so an instance built with
		// the no-argument constructor never creates them.
		if (writer != null)
			Utils.getFile(new File(dir2path())).mkdirs();
	}

	public String getDirBoxes()
	{
		return dirBoxes;
	}

	public void setDirBoxes(String d)
	{
		dirBoxes = d;
		if (writer != null)
			Utils.getFile(new File(dirBoxes2path())).mkdirs();
	}

	public List<String> getDomains()
	{
		return domains;
	}

	public void setDomains(List<String> d)
	{
		domains = d;
	}

	public long getInterval()
	{
		return interval;
	}

	public void setInterval(long i)
	{
		interval = i;
	}

	public int getRetries()
	{
		return retries;
	}

	public void setRetries(int r)
	{
		retries = r;
	}

	private String dir2path()
	{
		return dir.replace('/', File.separatorChar);		
	}

	private void path2dir(String path)
	{
		setDir(path.replace(File.separatorChar, '/'));		
	}

	private String dirBoxes2path()
	{
		return dirBoxes.replace('/', File.separatorChar);		
	}

	private void path2dirBoxes(String path)
	{
		setDirBoxes(path.replace(File.separatorChar, '/'));		
	}

	/**
	 * Returns this same object after refreshing path and pathBoxes, so edits to the result change
	 * this instance.
	 */
	public ProcessorService getOptions()
	{
		path = dir2path();
		pathBoxes = dirBoxes2path();
		return this;
	}

	public void setAttribute(String name, Object value) throws Exception
	{
		// Only OPTIONS is handled and other names are ignored. The domains list is taken over by
		// reference, not copied.
		if (name.equals(OPTIONS))
		{
			path2dir(((ProcessorService)value).path);
			path2dirBoxes(((ProcessorService)value).pathBoxes);
			setInterval( ((ProcessorService)value).getInterval() );
			setRetries( ((ProcessorService)value).getRetries() );
			setDomains( ((ProcessorService)value).getDomains() );
		}
	}

	private String getDomain(String rcpt)
	{
		// Returns everything after the first '@'. An address without '@' yields the whole string,
		// since indexOf returns -1.
		return rcpt.substring(rcpt.indexOf('@')+1);
	}

	private boolean isLocal(String rcpt)
	{
		for(String domain : domains)
			if (rcpt.endsWith('@'+domain))
				return true;
		return false;
	}

	private void sendLocal(File file, String rcpt) throws IOException
	{
		Start.logger.finest("local rcpt:" + rcpt);
		// Rejects any name that could leave the mailbox directory: names with a separator, "." or
		// "..", or a name that File would not keep as it is.
		if (rcpt.indexOf('/') >= 0 || rcpt.indexOf('\\') >= 0 || rcpt.indexOf(File.separatorChar) >= 0
			|| rcpt.equals(".") || rcpt.equals("..") || !new File(rcpt).getName().equals(rcpt))
			throw new IOException("invalid mailbox name: " + rcpt);
		// Copies the body to dirBoxes/rcpt/<body file name>, creating the mailbox directory on
		// first use.
		File dest = Utils.getFile(new File(dirBoxes2path() + File.separatorChar + rcpt + File.separatorChar + file.getName()));
		dest.getParentFile().mkdirs();		
		Transfer.run(new BufferedInputStream(new FileInputStream(file)), new BufferedOutputStream(new FileOutputStream(dest)));
	}

	private List<String> sendRemote(File file, String from, List<String> list) throws IOException
	{
		Start.logger.finest("remote rcpt:" + list);
		Connection conn = new ProcessorConnection(this);
		List<String> rcpts;
		try
		{
			// ProcessorConnection ignores the argument and installs a ProcessorStream instead.
			conn.setServer((OutputStream)null);
			ProcessorStream s = (ProcessorStream)conn.getServer();
			synchronized(s)
			{
				// Each step sends while holding s's monitor, then waits on it for at most 60
				// seconds and checks the reply code in s.code.
				conn.setClient(((Element)getElement()).get(s));
				try{ s.wait(60000); } catch(InterruptedException e) {}
			}
			if (s.code != 220)
				throw new IOException(String.valueOf(s.code) + ' ' + s.message);

			add(conn);
			
			ClientStream c = (ClientStream)conn.getClient();
			// Resetting to -1 before each command means a timeout with no reply fails the check
			// instead of reusing the previous code.
			s.code = -1;
			synchronized(s)
			{
				// The HELO name is the first configured domain, so at least one domain must be
				// set.
				c.helo(domains.get(0));
				c.flush();
				try{ s.wait(60000); } catch(InterruptedException e) {}
			}
			if (s.code != 250)
				throw new IOException(String.valueOf(s.code) + ' ' + s.message);
			
			s.code = -1;
			synchronized(s)
			{
				c.from('<' + from + '>');
				c.flush();
				try{ s.wait(60000); } catch(InterruptedException e) {}
			}
			if (s.code != 250)
				throw new IOException(String.valueOf(s.code) + ' ' + s.message);

			String error = null;
			rcpts = new ArrayList<String>();
			for(String rcpt : list)
			{
				s.code = -1;
				synchronized(s)
				{
					c.rcpt('<' + rcpt + '>');
					c.flush();
					try{ s.wait(60000); } catch(InterruptedException ex) {}
				}
				if (s.code != 250)
					error = ( (error==null)?
						"For recipient(s) " : error+", " ) + rcpt + ": " + s.code + ' ' + s.message;
				else
					rcpts.add(rcpt);
			}

			if (rcpts.size() == 0)
				throw new IOException(error);

			s.code = -1;
			synchronized(s)
			{
				c.data();
				c.flush();
				try{ s.wait(60000); } catch(InterruptedException ex) {}
			}
			if (s.code != 354)
				throw new IOException(String.valueOf(s.code) + ' ' + s.message);

			InputStream in = new BufferedInputStream(new FileInputStream(file));

			int i;
			byte[] b = new byte[8192];
			try {
				// The body is streamed in 8192-byte chunks, then the footer must draw a 250 reply.
				while ((i = in.read(b)) > 0)
				{
					Thread.yield();
					c.write(b, 0, i);
				}
			} finally {
				in.close();
			}

			s.code = -1;
			synchronized(s)
			{
				c.footer();
				c.flush();
				try{ s.wait(60000); } catch(InterruptedException ex) {}
			}
			if (s.code != 250)
				throw new IOException(String.valueOf(s.code) + ' ' + s.message);

			s.code = -1;
			synchronized(s)
			{
				c.quit();
				c.flush();
				try{ s.wait(60000); } catch(InterruptedException ex) {}
			}
			if (s.code != 221)
				throw new IOException(String.valueOf(s.code) + ' ' + s.message);

		} catch(Throwable e) {
			// The client is closed on both paths, and the original error is rethrown to the
			// caller.
			try{ conn.getClient().close(); } catch(Exception ex) {}
			throw e;
		}
		try{ conn.getClient().close(); } catch(Exception ex) {}
		return rcpts;
	}

	private void fail(File file, String to, List<String> rcpts, String err) throws IOException, TransformerException
	{
		StoreStream data = new StoreStream();

		data.setFrom("MAILER-DAEMON@" + domains.get(0));
		data.getRcpts().add(to);

		// The bounce is named with the next number from StoreStream.count. Its body goes to that
		// name plus the extension and its metadata to the bare name, the same pairing the queue
		// scan reads, so a later pass delivers the bounce.
		String fn = dir2path() + File.separatorChar + String.valueOf(StoreStream.count.getAndIncrement());
		File dest = Utils.getFile(new File(fn + '.' + extension));		

		PrintStream out = new PrintStream(dest);

		out.println("From: Mail delivery system <MAILER-DAEMON@" + domains.get(0) + '>');
		out.println("To: " + to);
		out.println("Subject: Message delivery error");
		out.println("Date: " + new Date());
		out.println();
		out.println("Error delivering message to:");
		for(String rcpt : rcpts)
			out.println(rcpt);
		out.println(err);
		out.println();
		out.println("----------------------------------------");

		Transfer.run(new BufferedInputStream(new FileInputStream(file)), out);
		writer.putObject(data, Utils.getFile(new File(fn)));
	}

	/**
	 * Gives up and bounces the recipients to the sender once the retries are used up, after
	 * attempt a.
	 */
	private void giveUp(int a, File file, StoreStream message, List<String> rcpts, Exception e) throws IOException, TransformerException
	{
		Start.logger.finer(e.getMessage());
		// With retries 3, attempts 0 and 1 only log. On attempt 2 (2 > 1) the recipients are
		// bounced to the sender and dropped, so they are not tried again.
		if (a > retries - 2)
		{
			fail(file, message.getFrom(), rcpts, e.getMessage());
			message.getRcpts().removeAll(rcpts);
		}
	}

	public void start() throws Exception
	{
		super.start();
		timer = new Timer();
		// interval is in seconds, and the first pass runs one interval after start.
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run()
			{
				// Only metadata files are listed; a name ending in the extension is a body file.
				for(File file : Utils.getFile(new File(dir2path())).listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name)
					{
						return !name.endsWith('.'+extension);
					}
				}))
				{
					// The count is removed now and put back incremented at the end, so a fully
					// delivered file is left with no entry.
					Integer attempts = attemptCounts.remove(file);
					int a = (attempts==null)?0:attempts.intValue();
					try{
						File dataFile;
						StoreStream data = (StoreStream)reader.getObject(file);
						TreeMap<String,String> rcpts = new TreeMap<String,String>();
						for(String to : data.getRcpts())
							rcpts.put(getDomain(to)+to, to);
						List<String> clip = new ArrayList<String>();
						dataFile = Utils.getFile(new File(dir2path()+File.separatorChar+file.getName()+'.'+extension));
						// Once every recipient is taken, rcpt is null and the batch still pending
						// is sent.
						while (!rcpts.isEmpty() || !clip.isEmpty())
						{
							String rcpt = rcpts.isEmpty() ? null : rcpts.remove(rcpts.firstKey());
							if (rcpt != null && isLocal(rcpt))
							{
								// A failed local delivery is retried on the next pass like a
								// remote one, and bounced once the retries are used up.
								try{
									sendLocal(dataFile, rcpt);
									data.getRcpts().remove(rcpt);
								} catch(IOException e) {
									giveUp(a, dataFile, data, Collections.singletonList(rcpt), e);
								}
								// The metadata is rewritten after every delivery step, so a later
								// pass does not resend to recipients already removed even if this
								// pass stops early.
								writer.putObject(data, file);
								continue;
							}
							// A remote recipient joins the batch while its domain matches the
							// batch's first entry. A new domain, or the end of the list, sends the
							// batch first and starts a new one with the current recipient.
							if (rcpt != null && (clip.size() == 0||getDomain(clip.get(0)).equals(getDomain(rcpt))))
							{
								clip.add(rcpt);
								continue;
							}
							try{
								// Only accepted recipients are removed; a refused one stays queued
								// for the next pass.
								data.getRcpts().removeAll(sendRemote(dataFile, data.getFrom(), clip));
							} catch(Exception e) {
								giveUp(a, dataFile, data, clip, e);
							}
							writer.putObject(data, file);
							clip.clear();
							if (rcpt != null)
								clip.add(rcpt);
						}
						if (data.getRcpts().isEmpty())
						{
							dataFile.delete();
							file.delete();
							attemptCounts.remove(file);
							Start.logger.finest("data.size:" + attemptCounts.size());
							continue;
						}
					} catch(Exception e) {
						Start.logger.log(Level.SEVERE, e.getMessage(), e);
					}
					// Reached for a partly delivered message and after any error, including a
					// failure to read the metadata.
					attemptCounts.put(file, ++a);
					Start.logger.finest("data.size:" + attemptCounts.size());
				}
			}
		}, interval*1000, interval*1000);
	}

	public void stop() throws Exception
	{
		// Requires start to have run, since the timer is created only there.
		timer.cancel();
		super.stop();
	}
}
