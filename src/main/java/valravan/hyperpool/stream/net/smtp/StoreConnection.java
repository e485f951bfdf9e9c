/*
 * Connection whose client side is a store stream that ignores the given output stream and writes
 * messages to files instead.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class StoreConnection extends Connection {
    
    StoreConnection(Element element) {
        super(element);
    }
    
    public void setClient(OutputStream outputstream) throws IOException {
	super.setClient(new StoreStream(this));
    }
}
