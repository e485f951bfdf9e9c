/*
 * Base POP3 connection that wraps the raw client and server outputs in the parsing ClientStream
 * and ServerStream, so that commands and replies are handled line by line.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

public class Connection extends valravan.hyperpool.stream.net.Connection {

    public Connection() {

    }

    public Connection(Element element) {
        super(element);

    }

    @Override
    public void setClient(OutputStream outputStream) throws IOException {
        super.setClient(new ClientStream(this, outputStream));
    }

    @Override
    public void setServer(OutputStream outputStream) throws IOException {
        super.setServer(new ServerStream(this, outputStream));
    }

}
