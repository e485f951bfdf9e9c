/*
 * Connection that pairs a relaying client stream with a server stream that records upstream reply
 * codes; the given client output is ignored, and the server stream wraps the given output.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class SwitchConnection extends Connection {
    
    SwitchConnection(Element element) {
        super(element);
    }
    
    public void setClient(OutputStream outputstream) throws IOException {
	setClient(new SwitchClientStream(this));
    }
    
    public void setServer(OutputStream outputstream) throws IOException {
	setServer(new SwitchServerStream(this, outputstream));
    }
}
