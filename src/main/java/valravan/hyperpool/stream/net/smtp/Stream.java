/*
 * Line-based SMTP stream: written bytes are buffered until a newline, then passed as one line to
 * line(), which subclasses override to parse commands or replies.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Stream extends valravan.hyperpool.stream.net.Stream {
    protected ByteArrayOutputStream stream;
    
    public Stream() {}
    
    public Stream(valravan.hyperpool.stream.net.Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
        stream = new ByteArrayOutputStream();
    }
    
    public void write(int chr) throws IOException {
        if (chr == '\n') {
            byte[] data = stream.toByteArray();
            stream.reset();
            // A trailing carriage return is dropped, so "HELO x\r\n" yields "HELO x", and a bare
            // "\n" yields an empty line.
            line(new String(data, 0, data.length > 0 && data[data.length - 1] == '\r' ? data.length - 1 : data.length));
        }
        else stream.write(chr);
    }
    
    protected void line(String line) throws IOException {
        // By default the line is terminated again with CRLF, encoded in the platform default
        // charset, and written byte by byte to the base stream.
        byte[] data = (line + "\r\n").getBytes();
        for (int inx = 0; inx < data.length; inx++) {
            super.write(data[inx]);
        }
    }
}
