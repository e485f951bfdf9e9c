package valravan.hyperpool.stream.net;

/**
 * Creates network connections; cachesize is passed to the base class.
 */
public abstract class FileService extends valravan.hyperpool.stream.FileService {

  public FileService() {
  }

  public FileService(int cachesize) {
    super(cachesize);
  }

  public valravan.hyperpool.stream.Connection getConnection() {
    return new Connection(this);
  }
}
