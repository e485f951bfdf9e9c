/*
 * Server stream that remembers the code and text of the last parsed reply, so the relaying client
 * stream can check each handshake answer.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

class SwitchServerStream extends ServerStream {
    int code;
    String message;
    
    SwitchServerStream(Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
    }
    
    public void msg(int code, String line) throws IOException {
        super.msg(code, line);
        this.code = code;
        message = line;
    }
}
