/*
 * Connection whose client side is a recipient-checking stream around the given output, so each
 * RCPT is filtered against the owning service before it goes further.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class RecipientsConnection extends Connection {
    
    RecipientsConnection(Element element) {
        super(element);
    }
    
    public void setClient(OutputStream outputstream) throws IOException {
	super.setClient(new RecipientsStream(this, outputstream));
    }
}
