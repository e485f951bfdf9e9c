/*
 * Connection of the host-routing selector. It holds the chosen server index and a direction flag
 * read from its server stream, and its monitor is notified when sessions drop to one and on each
 * stream close.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class ServersConnection extends Connection
{
  /**
   * -1 means no server has been chosen yet.
   */
  int index = -1;
  /**
   * Copied from the server stream in setServer; it decides which counter each byte goes to.
   */
  boolean isReverse;

  ServersConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new ServersSession(this);
  }

  public synchronized void remove(Session session)
  {
    super.remove(session);
    // Wakes one waiting thread when exactly one session remains.
    if(getSessions().size() == 1)
      notify();
  }

  public void setServer(OutputStream os) throws IOException
  {
    super.setServer(os);
    isReverse = getServer().isReverse();
  }

  protected synchronized void close(valravan.hyperpool.stream.Stream stream)// atomic
  {
    super.close(stream);
    notifyAll();
  }
}
