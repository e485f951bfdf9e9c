/*
 * Session that installs the router's own client and server streams, so bytes in both directions
 * pass through the router stream classes.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class RouterSession extends Session
{
  RouterSession(Connection connection)
  {
    super(connection);
  }

  public void setClient(OutputStream os)
  {
    setClient(new RouterClientStream(this, os));
  }

  public void setServer(OutputStream os)
  {
    setServer(new RouterServerStream(this, os));
  }
}
