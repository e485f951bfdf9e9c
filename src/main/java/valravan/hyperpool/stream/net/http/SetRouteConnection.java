/*
 * Connection whose sessions drop the head lines on the server side; the tunnelling services use
 * it.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

class SetRouteConnection extends Connection
{
  SetRouteConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new SetRouteSession(this);
  }
}
