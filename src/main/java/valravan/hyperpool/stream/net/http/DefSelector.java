/*
 * The net DefSelector with connections that are this package's HTTP Connection.
 */
package valravan.hyperpool.stream.net.http;

public class DefSelector extends valravan.hyperpool.stream.net.DefSelector
{
  public valravan.hyperpool.stream.Connection getConnection()
  {
    return new Connection(this);
  }
}
