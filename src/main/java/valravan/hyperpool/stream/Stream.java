/*
 * A stream on one side of a connection. It forwards bytes to its target and refuses writes with
 * BreakException when it has none. On close it notifies the connection. isReverse looks down the
 * chain of wrapped streams for the nearest Stream.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

public class Stream extends NullStream {

    public transient Connection connection;

    /*
     * Nullable constractor
     */

    public Stream() {
    }

    public Stream(Connection connection, OutputStream outputstream) {
        super(outputstream);
        this.connection = connection;
    }

    @Override
    public void write(int b) throws IOException {
        // A stream without a target cannot deliver, so the write is refused and the path breaks.
        if (outputstream == null)
            throw new BreakException();
        outputstream.write(b);
    }

    @Override
    public void close() throws IOException {
        // Closing a stream that has no target does nothing, and the connection is not notified.
        if (outputstream == null)
            return;
        super.close();
        connection.close(this);
    }

    /*
     * return last reverce connection for speed connections order
     */
    public boolean isReverse() {
        OutputStream outputstream = this.outputstream;
        // Steps through plain NullStream wrappers and defers to the first Stream found. If there
        // is none, the answer is false.
        while (outputstream != null && outputstream instanceof NullStream) {
            if (outputstream instanceof Stream)
                return ((Stream) outputstream).isReverse();
            outputstream = ((NullStream) outputstream).outputstream;
        }
        return false;
    }
}
