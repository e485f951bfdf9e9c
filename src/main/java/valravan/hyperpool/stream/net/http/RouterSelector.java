package valravan.hyperpool.stream.net.http;

/**
 * Routes each request by its destination port.
 */
public class RouterSelector extends DefSelector implements RouterSelectorMBean
{
  public Connection getConnection()
  {
    return new RouterConnection(this);
  }
}
