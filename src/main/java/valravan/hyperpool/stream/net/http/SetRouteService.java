/*
 * Opens a tunnel: it gets a stream from its parent, writes a CONNECT request for the configured
 * address, and returns the stream for raw traffic.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

public class SetRouteService extends Service implements SetRouteServiceMBean
{
  /**
   * The target as written on a CONNECT line, e.g. "host:443".
   */
  private String address;

  public void setAddress(String address)
  {
    this.address = address;
  }

  public String getAddress()
  {
    return address;
  }

  public OutputStream get(OutputStream os) throws IOException
  {
    valravan.hyperpool.stream.net.Stream stream = (valravan.hyperpool.stream.net.Stream)super.get(os);
    ((ClientStream)stream.outputstream).head("CONNECT", address, "HTTP/1.0");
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
    // The path attribute sets the address and is still passed on to the parent.
    if(name.equals(PATH))
      setAddress((String)value);
    super.setAttribute(name, value);
  }
}
