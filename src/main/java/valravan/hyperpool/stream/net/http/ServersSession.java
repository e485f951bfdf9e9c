/*
 * Session that installs the host-routing client and server streams.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class ServersSession extends Session
{
  ServersSession(Connection connection)
  {
    super(connection);
  }

  public void setClient(OutputStream os)
  {
    setClient(new ServersClientStream(this, os));
  }

  public void setServer(OutputStream os)
  {
    setServer(new ServersServerStream(this, os));
  }
}
