/*
 * Selector whose getConnection creates plain network Connection objects.
 */
package valravan.hyperpool.stream.net;

public class DefSelector extends valravan.hyperpool.stream.DefSelector {
  public valravan.hyperpool.stream.Connection getConnection() {
    return new Connection(this);
  }
}
