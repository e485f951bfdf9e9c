/*
 * Creates relaying SMTP connections: get wires the server output first, then a relay client
 * stream, registers the connection and returns the client side for incoming data.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

public class SwitchService extends Service implements SwitchServiceMBean {
    /**
     * Socket read timeout in milliseconds for upstream connections; the default constructor leaves
     * zero, which means no timeout.
     */
    int timeout;
    
    public SwitchService() {}
    
    public SwitchService(int timeout) {
        this.timeout = timeout;
    }
    
    public OutputStream get(OutputStream outputstream) throws IOException {
	Connection connection = new SwitchConnection(this);
	connection.setServer(outputstream);
	connection.setClient((OutputStream) null);
	add(connection);
	return connection.getClient();
    }
}
