/*
 * Connection whose streams share state for redialing. The client stream fills buffer until
 * serverWritten is set by the server stream, and dial hands the connection to its DialService to
 * replay that buffer.
 */
package valravan.hyperpool.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DialConnection extends Connection {

    ByteArrayOutputStream buffer=new ByteArrayOutputStream() ;

    boolean serverWritten;

    DialConnection(DialService element) {
        super(element);
    }

    public void setClient(OutputStream outputStream) {
        setClient(new DialClientStream(this, outputStream));
    }

    public void setServer(OutputStream  outputStream) {
        setServer(new DialServerStream(this, outputStream));
    }

    /**
     * The cast holds because the only constructor takes a DialService.
     */
    void dial() throws IOException {
        ((DialService)element).dial(this);
    }
}
