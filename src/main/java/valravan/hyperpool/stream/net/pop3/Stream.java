package valravan.hyperpool.stream.net.pop3;

import java.io.OutputStream;

/**
 * POP3 lines are split and written on as SMTP lines are. mode is the shape of the reply that is
 * expected.
 */
public class Stream extends valravan.hyperpool.stream.net.smtp.Stream {
    protected enum Mode {MSG, LIST, UIDL, RETR, TOP}

    protected Mode mode = Mode.MSG;

    public Stream() {}

    public Stream(Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
    }
}
