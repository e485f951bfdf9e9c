/*
 * List selector whose connections are this package's Connection.
 */
package valravan.hyperpool.stream.net;

public class ListSelector extends valravan.hyperpool.stream.ListSelector {
    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
