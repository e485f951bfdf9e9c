/*
 * Selector whose connections are this package's Connection.
 */
package valravan.hyperpool.stream.net;

public class Selector extends valravan.hyperpool.stream.Selector {
    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
