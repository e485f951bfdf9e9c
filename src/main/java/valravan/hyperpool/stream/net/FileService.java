package valravan.hyperpool.stream.net;

/**
 * Creates network connections; period is passed to the base class.
 */
public abstract class FileService extends valravan.hyperpool.stream.FileService {

  public FileService() {
  }

  public FileService(int period) {
    super(period);
  }

  public valravan.hyperpool.stream.Connection getConnection() {
    return new Connection(this);
  }
}
