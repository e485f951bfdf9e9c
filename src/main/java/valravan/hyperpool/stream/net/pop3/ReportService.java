/*
 * POP3 report service whose connections are pop3 Connection objects bound to this service.
 */
package valravan.hyperpool.stream.net.pop3;

public abstract class ReportService extends valravan.hyperpool.stream.net.ReportService {
    public ReportService() {
    }

    public ReportService(int cachesize) {
        super(cachesize);
    }

    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
