/*
 * Service base whose connections are this package's Connection.
 */
package valravan.hyperpool.stream.net;

public class Service extends valravan.hyperpool.stream.Service {

    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
