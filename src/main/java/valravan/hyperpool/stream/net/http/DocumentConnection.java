/*
 * Made by DocumentService; its DocumentSession sessions send each request to the service's URL.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

class DocumentConnection extends Connection
{
  DocumentConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new DocumentSession(this);
  }
}
