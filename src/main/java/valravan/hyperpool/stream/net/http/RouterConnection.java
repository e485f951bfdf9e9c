package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

/**
 * The servers selector's connection, with router sessions.
 */
class RouterConnection extends ServersConnection
{
  RouterConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new RouterSession(this);
  }
}
