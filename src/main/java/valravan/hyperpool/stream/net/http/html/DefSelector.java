/*
 * Selector that hands out html Connection objects bound to itself.
 */
package valravan.hyperpool.stream.net.http.html;

public class DefSelector extends valravan.hyperpool.stream.net.http.DefSelector {
  public valravan.hyperpool.stream.Connection getConnection()
  {
    return new Connection(this);
  }
}
