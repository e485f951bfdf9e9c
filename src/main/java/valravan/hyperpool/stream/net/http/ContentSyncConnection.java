package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

/**
 * Connection whose waiters learn when the replies before the last request are done, or when a
 * stream closes.
 */
class ContentSyncConnection extends Connection
{
  ContentSyncConnection(Element element)
  {
    super(element);
  }

  public synchronized void remove(Session session)
  {
    super.remove(session);
    if(getSessions().size() == 1)
      notify();
  }

  protected synchronized void close(valravan.hyperpool.stream.Stream stream)
  {
    super.close(stream);
    notifyAll();
  }
}
