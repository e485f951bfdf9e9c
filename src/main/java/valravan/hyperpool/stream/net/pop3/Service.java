package valravan.hyperpool.stream.net.pop3;

/**
 * Base POP3 service whose connections are plain pop3 Connections.
 */
public class Service extends valravan.hyperpool.stream.net.Service {

    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
