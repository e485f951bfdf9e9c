/*
 * HTTP form of the report service; it changes only the class used for new connections.
 */
package valravan.hyperpool.stream.net.http;

public abstract class ReportService extends valravan.hyperpool.stream.net.ReportService {

    public ReportService() {
    }

    public ReportService(int timeout) {
        super(timeout);
    }

    /**
     * Report service whose connections are HTTP Connections.
     */
    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }

}
