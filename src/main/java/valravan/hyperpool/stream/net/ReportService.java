/*
 * Report service base whose connections are this package's Connection; its constructors pass
 * through to the parent.
 */
package valravan.hyperpool.stream.net;

public abstract class ReportService extends valravan.hyperpool.stream.ReportService {

    public ReportService() {
    }

    public ReportService(int cachesize) {
        super(cachesize);
    }

    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }

}
