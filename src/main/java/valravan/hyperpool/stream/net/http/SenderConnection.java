/*
 * Connection whose sessions are SenderSessions, so its client side is a SenderStream that serves
 * files.
 */
package valravan.hyperpool.stream.net.http;

class SenderConnection extends Connection
{
  SenderConnection(Service element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new SenderSession(this);
  }
}
