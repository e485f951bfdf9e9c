/*
 * Request side of an HTTP session: it parses and rewrites the request line, keeps method, file and
 * version, decides whether a body follows, and picks a Locale from Accept-Language. set() starts a
 * new session on the connection for the next request. reconnect() gives the connection a fresh
 * server stream once other sessions finish.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class ClientStream extends Stream {

	private final static char SP = ' ';
	
	private String method;

	private String file;

	private String version;
	
	public final static String GET = "GET";

	public final static String POST = "POST";

	public final static String HEAD = "HEAD";
	
	public ClientStream() {
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getMethod() {
		return method;
	}
	
	public void setFile(String file) {
		this.file = file;
	}

	public String getFile() {
		return file;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}
	
	public ClientStream(Session session, OutputStream os) {
		super(session, os);
	}

	public void head(String buffer) throws IOException {
		// Splits on whitespace, so "GET /a HTTP/1.1" gives three parts; fewer tokens throw
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(buffer);
		head(st.nextToken(), st.nextToken(), st.nextToken());
	}	
	
	public void head(String method, String file, String version) throws IOException {
		this.method = method;
		this.file = file;
		this.version = version;
		super.head(method + SP + file + SP + version);
	}
	
	protected boolean isContent() {
		// A POST with length -1 and any CONNECT count as having a body, as do a positive length or
		// chunked coding.
		if (method.equalsIgnoreCase(POST) && length == -1)
		    return true;
		if (method.equalsIgnoreCase("connect"))
			return true;			
		if (length > 0)
		    return true;
		if (isChunked)
		    return true;
		return false;
	}

	public Locale getLocale() {
		String acceptLang = getField("accept-language");
		if (acceptLang == null)
			return Locale.getDefault();
		TreeMap<Double, Locale> locales = new TreeMap<Double, Locale>();
		StringTokenizer commaTokens = new StringTokenizer(acceptLang, ",");
		while (commaTokens.hasMoreTokens()) {
			String value = commaTokens.nextToken();
			double weight = 1;
			int semiColonIndex = value.indexOf(";q=");
			if (semiColonIndex != -1) {
				try {
					weight = Double.parseDouble(value.substring(semiColonIndex + 3));
				} catch (NumberFormatException nfe) {
					weight = 0;
				}
				value = value.substring(0, semiColonIndex);
			}
			// Zero, tiny and unparsable q values and a bare * are skipped; tokens are not trimmed,
			// so spaces after commas stay in the language.
			if (weight < 0.00005 || value.equals("*"))
				continue;
			String language = value;
			String country = "";
			String variant = "";
			int hyphenIndex = value.indexOf('-');
			if (hyphenIndex != -1) {
				language = value.substring(0, hyphenIndex);
				country = value.substring(hyphenIndex + 1);
				hyphenIndex = country.indexOf('-');
				if (hyphenIndex != -1) {
					variant = country.substring(hyphenIndex + 1);
					country = country.substring(0, hyphenIndex);
				}
			}
			// Negated weights make firstKey the best: "fr-CH,en;q=0.8" gives -1.0 for fr, CH and
			// -0.8 for en. Equal weights share a key, so the last one listed wins.
			locales.put(new Double(-weight), new Locale(language, country, variant));
		}
		if (locales.isEmpty())
			return Locale.getDefault();
		return locales.get(locales.firstKey());
	}

	protected void set() throws IOException {

		Session session = ((Connection) connection).getSession();
		
		// The new session's client wraps this stream's output, and the connection's client is
		// pointed at it, so later bytes go to the new session.
		session.setClient(outputstream);
		connection.getClient().outputstream = session.getClient();

		synchronized (this.session) {
			((Connection) connection).add(session);
			this.session.notifyAll();
		}
		
	}

	protected void reconnect() throws IOException {
		synchronized (connection) {
			if (((Connection) connection).getSessions().size() > 1) {
				try {
					// Waits up to an hour while other sessions remain on this connection.
					connection.wait(3600000);
				} catch (InterruptedException ex) {}
			}
		}
		connection.getServer().outputstream = null;		
		connection.setServer(new valravan.hyperpool.stream.net.Stream((Connection) connection, session.getServer()));
		if (outputstream != null)
			outputstream.close();
	}
	
}
