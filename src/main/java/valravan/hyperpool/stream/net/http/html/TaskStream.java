/*
 * Reads a reply fetched for a task and queues the URLs it finds: a 404 on a path without a
 * trailing slash queues the path with a slash, Location headers are queued, and attributes of tags
 * outside script blocks go to TaskSession as links or sources. The body itself goes to a
 * NullStream, and go defers to the parent only for a 200 reply.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;

class TaskStream extends Stream {
	private static final String SEPARATOR = "/";
	/**
	 * Set by an HTTP/1.0 status line or a Connection: close header; end then closes the client
	 * connection.
	 */
	boolean connectionClose;
	/**
	 * True between a SCRIPT start tag and its end tag, so that links inside scripts are ignored.
	 */
	private boolean inScript;

	TaskStream(Session session) {
		super(session, new NullStream());
	}

	@Override
	public void head(String version, int code, String mes) throws IOException {
		super.head(version, code, mes);
		// An HTTP/1.0 answer closes its connection as "Connection: close" does.
		if (version.equalsIgnoreCase("HTTP/1.0"))
			connectionClose = true;
		// The 404 retry below needs the client's request, so it is skipped when no method is set.
		if (session.getClient().getMethod() == null)
			return;
		// A 404 on /docs queues /docs/ once; a 404 on /docs/ queues nothing, so the retry cannot
		// repeat.
		if (code == 404) {
			if (!session.getClient().getFile().endsWith(SEPARATOR))
				((TaskSession) session).add(session.getClient().getFile() + SEPARATOR);
		}
	}

	@Override
	public void field(String name, String string) throws IOException {
		if (name.equalsIgnoreCase("Location")) {
			((TaskSession) session).add(string);
		} else if (name.equalsIgnoreCase("Connection") && string.equalsIgnoreCase("close")) {
			connectionClose = true;
		}
		super.field(name, string);
	}

	@Override
	public synchronized void content(int ch) throws IOException {
		// In scan mode, a reply that is not being parsed stops at its first content byte: the
		// stream is marked closed and the client connection dropped.
		if (((Task) connection.element).isScan()) {
			if (!isParse) {
				closed = true;
				connection.getClient().close();
			}
		}
		super.content(ch);
	}

	@Override
	public void start(HTML.Tag tag, MutableAttributeSet set, int i) throws IOException {
		super.start(tag, set, i);
		// inScript is set before the loop, so the SCRIPT tag's own attributes, such as src, are
		// skipped too.
		if (tag == HTML.Tag.SCRIPT)
			inScript = true;
		if (inScript)
			return;

		for (Enumeration<?> enumeration = set.getAttributeNames(); enumeration.hasMoreElements();) {
			Object obj = enumeration.nextElement();
			if (obj == HTML.Attribute.HREF) {
				((TaskSession) session).href((String) set.getAttribute(obj));
			} else if (obj == HTML.Attribute.CODE) {
				// A bare applet class name such as Main becomes Main.class before it is resolved.
				String s = (String) set.getAttribute(obj);
				if (!s.endsWith(".class"))
					s += ".class";
				((TaskSession) session).src(s);
			} else if (obj == HTML.Attribute.ARCHIVE || obj == HTML.Attribute.BACKGROUND) {
				((TaskSession) session).src((String) set.getAttribute(obj));
			} else if (obj == HTML.Attribute.SRC) {
				((TaskSession) session).src((String) set.getAttribute(obj));
			}
		}
	}

	@Override
	public void end(HTML.Tag tag, int i) throws IOException {
		super.end(tag, i);
		if (tag == HTML.Tag.SCRIPT)
			inScript = false;
	}

	@Override
	public void simple(HTML.Tag tag, MutableAttributeSet set, int i) throws IOException {
		super.simple(tag, set, i);
		if (inScript || tag == HTML.Tag.AREA)
			return;

		for (Enumeration<?> enumeration = set.getAttributeNames(); enumeration.hasMoreElements();) {
			Object obj = enumeration.nextElement();
			if (obj == HTML.Attribute.HREF) {
				((TaskSession) session).href((String) set.getAttribute(obj));
			} else if (obj == HTML.Attribute.SRC) {
				((TaskSession) session).src((String) set.getAttribute(obj));
			} else {
				// Any other attribute is read as a query string: each value after '=' is
				// url-decoded and split on commas, and an inner url= pair whose decoded value
				// parses as a URL is queued.
				Start.logger.finer("name:" + obj);
				String attr = (String) set.getAttribute(obj);
				Start.logger.finer("attr:" + attr);
				for (String next : attr.split("&")) {
					Start.logger.finer("next:" + next);
					String[] split = next.split("=");
					if (split.length >= 2) {
						String decode = decode(split[1]);
						Start.logger.finer("decode:" + decode);
						for (String next2 : decode.split(",")) {
							Start.logger.finer("next2:" + next2);
							String[] split2 = next2.split("=");
							if (split2.length >= 2 && split2[0].equals("url")) {
								String decode2 = decode(split2[1]);
								Start.logger.finer("decode2:" + decode2);
								try {
									new URL(decode2);
									// The URL is cut at the '&' after its id parameter, so
									// '...?a=1&id=7&b=2' keeps '...&id=7'; with no &id=, from is
									// -1 and the cut is at the first '&'. The regex then drops
									// fexp pairs and any csi_page_type, keywords or t part along
									// with everything after it.
									int from = decode2.indexOf("&id=");
									int last = decode2.indexOf('&', from + 1);
									if (last == -1)
										last = decode2.length();
									((TaskSession) session).src(decode2.substring(0, last).replaceAll(
											"(fexp=.*?&)|(&csi_page_type=.*)|(&keywords=.*)|(&t=.*)", ""));
								} catch (MalformedURLException e) {
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A value that is not url-encoded, such as "50%", yields no link instead of an exception that
	 * would skip the tag's other attributes.
	 */
	private static String decode(String s) throws IOException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	@Override
	public void end() {
		super.end();
		try {
			// When the server asked to close, the client connection is closed once the reply has
			// ended; an IOException from that close is ignored.
			if (connectionClose) {
				closed = true;
				session.connection.getClient().close();
			}
		} catch (IOException e) {
		}
	}

	@Override
	public void close() throws IOException {
		super.close();
		session.connection.getClient().close();
	}

        @Override
	protected void go() {
		if (getCode() == 200) {
			super.go();
		}
	}

}
