/*
 * Server stream with no real output that records the code and text of the last reply for a waiting
 * thread, and whose closing also closes the client side.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;

import valravan.hyperpool.stream.NullStream;

class ProcessorStream extends ServerStream {
    int code;
    String message;
    
    ProcessorStream(Connection connection) {
        super(connection, new NullStream());
    }
    
    public synchronized void msg(int code, String line) throws IOException {
        super.msg(code, line);
        this.code = code;
        this.message = line;
        // Wakes one thread waiting on this stream so that it can read the new code and message.
        notify();
    }

    public synchronized void close() throws IOException {
	super.close();
        connection.getClient().close();
	notifyAll();
    }
}
