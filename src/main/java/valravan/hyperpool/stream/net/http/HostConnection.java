/*
 * Made by HostService.getConnection, which passes itself as the element.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

/**
 * Connection whose sessions are HostSession.
 */
class HostConnection extends Connection
{
  HostConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new HostSession(this);
  }
}
