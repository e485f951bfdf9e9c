/*
 * The net ListSelector with connections that are this package's HTTP Connection.
 */
package valravan.hyperpool.stream.net.http;

public class ListSelector extends valravan.hyperpool.stream.net.ListSelector
{
  public valravan.hyperpool.stream.Connection getConnection()
  {
    return new Connection(this);
  }
}
