/*
 * Abstract POP3 file service whose getConnection gives each connection the plain POP3 streams.
 */
package valravan.hyperpool.stream.net.pop3;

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
