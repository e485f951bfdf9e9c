/*
 * Turns each command line from a POP3 client into a typed call that records the expected reply
 * mode and sends the command on, and subclasses override these calls to watch commands. Lines are
 * matched regardless of case, and the upper-case form is what gets forwarded.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Parses client command lines. mode records the reply shape to expect, and is set before the
 * command goes on, since the reply may come back before the write returns. In POP3, RETR, TOP, and
 * LIST or UIDL without an argument have multi-line replies.
 */
public class ClientStream extends Stream {

	public static final String USER = "USER ";
	public static final String PASS = "PASS ";
	public static final String RETR = "RETR ";
	public static final String DELE = "DELE ";
	public static final String LIST = "LIST";
	public static final String UIDL = "UIDL";
	public static final String TOP = "TOP ";
	public static final String STAT = "STAT";
	public static final String RSET = "RSET";
	public static final String NOOP = "NOOP";
	public static final String QUIT = "QUIT";

	public ClientStream() {
	}

	public ClientStream(Connection connection, OutputStream outputStream) {
		super(connection, outputStream);
	}

	public void user(String name) throws IOException {
		mode = Mode.MSG;
		super.line(USER + name);
	}

	public void pass(String password) throws IOException {
		mode = Mode.MSG;
		super.line(PASS + password);
	}

	public void retr(int i) throws IOException {
		mode = Mode.RETR;
		super.line(RETR + String.valueOf(i));
	}

	public void dele(int i) throws IOException {
		mode = Mode.MSG;
		super.line(DELE + String.valueOf(i));
	}

    public void top(int i, int count) throws IOException {
        mode = Mode.TOP;
        super.line(TOP + String.valueOf(i) + ' ' + String.valueOf(count));
    }

	public void stat() throws IOException {
		mode = Mode.MSG;
		super.line(STAT);
	}

	public void list() throws IOException {
		mode = Mode.LIST;
		super.line(LIST);
	}

	public void list(int i) throws IOException {
		mode = Mode.MSG;
		super.line(LIST + ' ' + i);
	}

	public void uidl() throws IOException {
		mode = Mode.UIDL;
		super.line(UIDL);
	}

	public void uidl(int i) throws IOException {
		mode = Mode.MSG;
		super.line(UIDL + ' ' + i);
	}

	public void rset() throws IOException {
		mode = Mode.MSG;
		super.line(RSET);
	}

	public void noop() throws IOException {
		mode = Mode.MSG;
		super.line(NOOP);
	}

	public void quit() throws IOException {
		mode = Mode.MSG;
		super.line(QUIT);
	}

	public void other(String s) throws IOException {
		mode = Mode.MSG;
		super.line(s);
	}

	/**
	 * Numeric arguments go through Integer.parseInt, so a malformed one such as "RETR x" throws
	 * NumberFormatException and is not forwarded. The exact LIST and UIDL checks must come before
	 * the prefix checks, or a bare command would be parsed for an argument it lacks.
	 */
	@Override
	protected void line(String s) throws IOException {
		if (s.equalsIgnoreCase(LIST)) {
			list();
		} else if (s.toUpperCase().startsWith(LIST)) {
			// For example, "list 3" becomes list(3) and is sent as "LIST 3".
			list(Integer.parseInt(s.substring(LIST.length() + 1)));
		} else if (s.toUpperCase().startsWith(RETR)) {
			retr(Integer.parseInt(s.substring(RETR.length())));
		} else if (s.toUpperCase().startsWith(DELE)) {
			dele(Integer.parseInt(s.substring(DELE.length())));
		} else if (s.toUpperCase().startsWith(USER)) {
			user(s.substring(USER.length()));
		} else if (s.toUpperCase().startsWith(PASS)) {
			pass(s.substring(PASS.length()));
		} else if (s.equalsIgnoreCase(STAT)) {
			stat();
        } else if (s.toUpperCase().startsWith(TOP)) {
            // TOP needs both numbers: "TOP 4 10" gives top(4, 10), and a missing count throws
            // NoSuchElementException.
            StringTokenizer st = new StringTokenizer(s.substring(TOP.length()));
            top(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
		} else if (s.equalsIgnoreCase(UIDL)) {
			uidl();
		} else if (s.toUpperCase().startsWith(UIDL)) {
			uidl(Integer.parseInt(s.substring(UIDL.length() + 1)));
		} else if (s.equalsIgnoreCase(RSET)) {
			rset();
		} else if (s.equalsIgnoreCase(NOOP)) {
			noop();
		} else if (s.equalsIgnoreCase(QUIT)) {
			quit();
		} else {
			// Unknown commands are forwarded as they came, with a single-line reply expected.
			other(s);
		}
	}

}
