package valravan.hyperpool.stream.net.http;

/**
 * Sends every request to one host: the URL's authority and the Host field become host.
 */
public class HostService extends Service implements HostServiceMBean
{
  private String host;

  public void setHost(String host)
  {
    this.host = host;
  }

  public String getHost()
  {
    return host;
  }

  public Connection getConnection()
  {
    return new HostConnection(this);
  }
}
