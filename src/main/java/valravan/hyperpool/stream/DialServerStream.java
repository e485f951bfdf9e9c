package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Server stream that marks its connection as answered on the first byte, which ends client-side
 * buffering.
 */
class DialServerStream extends Stream {

    DialServerStream(Connection connection, OutputStream server) {
        super(connection, server);
    }

    public void write(int i) throws IOException {
        ((DialConnection)connection).serverWritten=true;
        super.write(i);
    }
}
