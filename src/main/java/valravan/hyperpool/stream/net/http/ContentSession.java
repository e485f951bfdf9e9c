/*
 * Session whose request side is parsed through a ContentClientStream wrapping the given stream.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class ContentSession extends Session
{
  ContentSession(Connection connection)
  {
    super(connection);
  }

  public void setClient(OutputStream os)
  {
    setClient(new ContentClientStream(this, os));
  }
}
