package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

/**
 * SMTP connection. It wraps the client direction in a ClientStream and the server direction in a
 * ServerStream.
 */
public class Connection extends valravan.hyperpool.stream.net.Connection {

    public Connection() {}

    public Connection(Element element) {
        super(element);
    }

    public void setClient(OutputStream outputStream) throws IOException {
        super.setClient(new ClientStream(this, outputStream));
    }

    public void setServer(OutputStream outputStream) throws IOException {
        super.setServer(new ServerStream(this, outputStream));
    }
}
