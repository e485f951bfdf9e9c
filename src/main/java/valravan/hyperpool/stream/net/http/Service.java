/*
 * Service that opens plain HTTP connections, creating a new Connection on each call.
 */
package valravan.hyperpool.stream.net.http;

public class Service extends valravan.hyperpool.stream.net.Service
{
  public valravan.hyperpool.stream.Connection getConnection()
  {
    return new Connection(this);
  }
}
