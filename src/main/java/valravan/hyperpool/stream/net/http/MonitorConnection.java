/*
 * Monitor connection: after the server stream is set it makes one MonitorItem, with a fresh id,
 * for the client host; its sessions are MonitorSession.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class MonitorConnection extends Connection
{
  MonitorItem item;

  MonitorConnection(Element element)
  {
    super(element);
  }

  public void setServer(OutputStream os) throws IOException
  {
    super.setServer(os);
    item = new MonitorItem(getHostName());
  }

  protected Session getSession()
  {
    return new MonitorSession(this);
  }
}
