/*
 * Connection whose sessions write replies through a ReconnectServerStream, so that downloads can
 * be listed and resumed.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class ReconnectConnection extends Connection
{
  ReconnectConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new Session(this)
    {
      public void setServer(OutputStream os)
      {
        setServer(new ReconnectServerStream(this, os));
      }
    };
  }
}
