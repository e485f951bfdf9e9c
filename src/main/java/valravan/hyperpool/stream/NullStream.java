package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The base of every stream. It discards what is written to it, passes flush and close on to
 * outputstream, and hands arrays on byte by byte as unsigned values, so write(int) sees 0..255.
 */
public class NullStream extends OutputStream {

    public transient OutputStream outputstream;

    public NullStream() {
    }

    public NullStream(OutputStream outputstream) {
        this.outputstream = outputstream;
    }

    @Override
    public void write(int b) throws IOException {
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++)
            write(b[i] & 0xff);
    }

    @Override
    public void flush() throws IOException {
        if (outputstream != null)
            outputstream.flush();
    }

    @Override
    public void close() throws IOException {
        if (outputstream != null)
            outputstream.close();
    }
}
