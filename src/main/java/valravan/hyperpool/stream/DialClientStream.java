/*
 * Client stream that, until the server side writes anything, also records each byte in the
 * connection's buffer. If a direct write fails during that time, the connection redials so the
 * buffered bytes can be replayed, and later writes skip the buffering.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

class DialClientStream extends Stream {

    private boolean failed;

    DialClientStream(Connection connection, OutputStream client) {
        super(connection, client);
    }

    public void write(int i) throws IOException {
        if(((DialConnection)connection).serverWritten || failed)
            super.write(i);
        else {
            ((DialConnection)connection).buffer.write(i);
            // failed is set only after dial returns, so if dial throws, the next byte is still
            // buffered and tried again.
            try {
                super.write(i);
            } catch (Exception ex) {
                ((DialConnection)connection).dial();
                failed=true;
            }
        }
    }
}
