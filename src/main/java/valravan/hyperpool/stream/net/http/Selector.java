/*
 * Selector that opens plain HTTP connections, creating a new Connection on each call.
 */
package valravan.hyperpool.stream.net.http;

public class Selector extends valravan.hyperpool.stream.net.Selector
{
  public valravan.hyperpool.stream.Connection getConnection()
  {
    return new Connection(this);
  }
}
