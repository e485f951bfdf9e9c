package valravan.hyperpool.stream.net.http;

/**
 * Base for HTTP file services. Each connection is an HTTP Connection.
 */
public abstract class FileService extends valravan.hyperpool.stream.net.FileService {

    public FileService() {
    }

    public FileService(int cachesize) {
        super(cachesize);
    }

    @Override
    public valravan.hyperpool.stream.Connection getConnection() {
        return new Connection(this);
    }

}
