/*
 * Base SMTP service whose connections are SMTP connections bound to this service.
 */
package valravan.hyperpool.stream.net.smtp;

public class Service extends valravan.hyperpool.stream.net.Service {

    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
