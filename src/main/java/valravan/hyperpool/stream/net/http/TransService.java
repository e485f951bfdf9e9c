/*
 * Tunnelling service that gets a stream from its parent, sends a CONNECT for host:port, and
 * returns that stream for raw traffic. Its connections are SetRouteConnections, so the head of the
 * reply is dropped.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

public class TransService extends Service implements TransServiceMBean
{
  private String host;
  /**
   * Stays 0 until it is set.
   */
  private int port;

  public void setHost(String host)
  {
    this.host = host;
  }

  public String getHost()
  {
    return host;
  }

  public void setPort(int port)
  {
    this.port = port;
  }

  public int getPort()
  {
    return port;
  }

  public OutputStream get(OutputStream os) throws IOException
  {
    valravan.hyperpool.stream.net.Stream stream = (valravan.hyperpool.stream.net.Stream)super.get(os);
    ((ClientStream)stream.outputstream).head("CONNECT", host + ':' + port, "HTTP/1.0");
    ((ClientStream)stream.outputstream).header();
    // The flush sends the CONNECT request before the caller writes anything.
    stream.flush();
    return stream;
  }

  public Connection getConnection()
  {
    return new SetRouteConnection(this);
  }

  public void setAttribute(String name, Object value) throws Exception
  {
    // The options attribute carries another TransService whose host and port are copied here; the
    // attribute is also passed on to the parent.
    if(name.equals(OPTIONS))
    {
      setPort(((TransService) value).getPort());
      setHost(((TransService) value).getHost());
    }
    super.setAttribute(name, value);
  }
}
