/*
 * Settings and reporting for antivirus scanning. The service holds a ClamAV service chained to an
 * OutService, which takes the scanner's host, port and timeout. It also holds the temp-file
 * prefix, the hold-back buffer size, the theme and the warning page url that AntivirusStream
 * reads. store() appends one report line per detection.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.Date;

import valravan.hyperpool.stream.net.AntivirusClamAVService;
import valravan.hyperpool.stream.net.OutService;

public class AntivirusService extends ReportService implements AntivirusServiceMBean {

	/**
	 * Set only by the three-argument constructor; on a no-arg instance outservice stays null,
	 * which setHost() and setPort() check for.
	 */
	transient int timeout;
	
	transient OutService outservice;

	transient AntivirusClamAVService clamservice;

	transient String prefix;
	
	private long buffer;

	public AntivirusService() {}
	
	public AntivirusService(int count, int timeout, String prefix) {
		super(count);
		
		this.timeout = timeout;
		this.prefix = prefix;

		outservice = new OutService(timeout);
		clamservice = new AntivirusClamAVService();
		
		clamservice.setElement(outservice);
	}

	public long getBuffer() {
		return buffer;
	}

	public void setBuffer(long buffer) {
		this.buffer = buffer;
	}
	
	@Override
	public Connection getConnection() {
		return new AntivirusConnection(this);
	}
	
	/**
	 * Skips sessions with no file or no start time. Otherwise it writes date, client host, scanner
	 * text and file, separated by getDelimiter(), and flushes each line at once.
	 */
	synchronized void store(valravan.hyperpool.stream.net.http.Session session, Date start) throws FileNotFoundException{
		
		if (session.getClient().getFile() == null || start == null)
			return;
		
		store(start);
		
		String delimiter = getDelimiter();

		ps.print(DateFormat.getDateTimeInstance().format(start));
		ps.print(delimiter);
		ps.print(((AntivirusConnection)session.connection).client);
		ps.print(delimiter);
		ps.print(((AntivirusStream)session.getServer()).getText());
		ps.print(delimiter);
		ps.println(session.getClient().getFile());
		
		ps.flush();

	}

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	private String host;

	public void setHost(String host) {
		if (outservice != null)
			outservice.setHost(host);
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	private int port;

	public void setPort(int port) {
		if (outservice != null)
			outservice.setPort(port);
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	private String theme;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	@Override
	public void setAttribute(String key, Object value) throws Exception {

		// Copies scanner and page settings from the given instance before the parent handles the
		// key.
		if (key.equals("options")){
			
			setHost(((AntivirusService)value).getHost());
			setPort(((AntivirusService)value).getPort());
			
			setBuffer(((AntivirusService)value).getBuffer());
			setTheme(((AntivirusService)value).getTheme());

			setUrl(((AntivirusService)value).getUrl());
		}
		
		super.setAttribute(key, value);
	}
	
}
