/*
 * SMTP variant of the network report service whose connections are SMTP connections; a cache size,
 * when given, passes to the base class.
 */
package valravan.hyperpool.stream.net.smtp;

public abstract class ReportService extends valravan.hyperpool.stream.net.ReportService {
    
    public ReportService() {}
    
    public ReportService(int cachesize) {
        super(cachesize);
    }
    
    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }
}
