/*
 * Selector whose connections route each request by host to one of its servers.
 */
package valravan.hyperpool.stream.net.http;

public class ServersSelector extends DefSelector implements ServersSelectorMBean
{
  public Connection getConnection()
  {
    return new ServersConnection(this);
  }
}
