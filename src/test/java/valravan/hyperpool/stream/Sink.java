package valravan.hyperpool.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The end of a test chain: keeps the bytes that reach it, answers each connection with a reply on
 * the back stream, closes the back stream when closed, and refuses the first fail connections.
 */
public class Sink extends Service {

    public static final byte[] REPLY = {'o', 'k', (byte) 0xff};

    public final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public int fail;

    @Override
    public OutputStream get(final OutputStream back) throws IOException {
        if (fail > 0) {
            fail--;
            throw new IOException("refused");
        }
        back.write(REPLY);
        return new NullStream(data) {
            @Override
            public void write(int b) {
                data.write(b);
            }

            @Override
            public void close() throws IOException {
                back.close();
            }
        };
    }
}
