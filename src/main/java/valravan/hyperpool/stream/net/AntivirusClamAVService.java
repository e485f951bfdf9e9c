/*
 * Supplies ClamAV scanning connections: each getConnection call returns a new
 * AntivirusClamAVConnection bound to this service.
 */
package valravan.hyperpool.stream.net;

public class AntivirusClamAVService extends Service {
  public Connection getConnection() {
    return new AntivirusClamAVConnection(this);
  }
}
