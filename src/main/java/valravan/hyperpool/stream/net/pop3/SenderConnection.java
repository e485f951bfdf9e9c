/*
 * Connection whose client side is always a new SenderStream on this connection; the passed
 * OutputStream is ignored.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class SenderConnection extends Connection {
    SenderConnection(Element element) {
        super(element);
    }

    public void setClient(OutputStream os) throws IOException {
        super.setClient(new SenderStream(this));
    }
}
