/*
 * Turns each client line into a command call, and each call writes the command on through
 * Stream.line with its keyword in canonical form. HELO, MAIL FROM:, RCPT TO:, DATA, RSET, NOOP and
 * QUIT each have their own method, and any other line goes to other. The data flag is set by
 * data() and cleared by footer(). While it is set, every line passes as message text unchanged
 * until a lone "." arrives.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Parses client command lines into calls, and each call writes its command on. Between DATA and
 * the single "." every line is a line of the message.
 */
public class ClientStream extends Stream {
    /**
     * HELO and EHLO have the same length, so line can cut either keyword with HELO.length().
     * Because of the trailing space, a bare "HELO" with no argument falls through to other.
     */
    public static final String HELO = "HELO ";
    public static final String EHLO = "EHLO ";
    public static final String FROM = "MAIL FROM:";
    public static final String RCPT = "RCPT TO:";
    public static final String DATA = "DATA";
    public static final String FOOTER = ".";
    public static final String RSET = "RSET";
    public static final String NOOP = "NOOP";
    public static final String QUIT = "QUIT";
    /**
     * True from DATA to the closing dot; while it is set, no command is recognised.
     */
    private boolean data;

    public ClientStream() {}

    public ClientStream(Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
    }

    public void helo(String line) throws IOException {
        // The keyword is rewritten, so "ehlo host" goes out as "HELO host".
        super.line(HELO + line);
    }

    public void from(String line) throws IOException {
        super.line(FROM + line);
    }

    public void rcpt(String line) throws IOException {
        super.line(RCPT + line);
    }

    public void data() throws IOException {
        super.line(DATA);
        // The flag is set only after the DATA line is written, so it affects only the lines that
        // follow.
        data = true;
    }

    public void data(String line) throws IOException {
        super.line(line);
    }

    public void footer() throws IOException {
        super.line(FOOTER);
        data = false;
    }

    public void rset() throws IOException {
        super.line(RSET);
    }

    public void noop() throws IOException {
        super.line(NOOP);
    }

    public void quit() throws IOException {
        super.line(QUIT);
    }

    public void other(String line) throws IOException {
        super.line(line);
    }

    /**
     * Matching ignores case, and arguments are cut from the original line. EHLO is taken as HELO.
     */
    protected void line(String line) throws IOException {
        // The upper-case copy is used only for matching, so "mail from:<A@b>" goes out as "MAIL
        // FROM:<A@b>".
        String s = line.toUpperCase();
        if (data) {
            // Only an exact "." ends the data; a dot with spaces around it stays message text.
            if (line.equals(FOOTER)) footer();
            else data(line);
        }
        else if (s.startsWith(HELO) || s.startsWith(EHLO)) helo(line.substring(HELO.length()).trim());
        else if (s.startsWith(FROM)) from(line.substring(FROM.length()).trim());
        else if (s.startsWith(RCPT)) rcpt(line.substring(RCPT.length()).trim());
        else if (s.equals(DATA)) data();
        else if (s.equals(RSET)) rset();
        else if (s.equals(NOOP)) noop();
        else if (s.equals(QUIT)) quit();
        else other(line);
    }
}
