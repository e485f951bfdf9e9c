/*
 * Session whose client side is always a SenderStream with no output, whatever stream is passed in.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class SenderSession extends Session
{
  SenderSession(Connection connection)
  {
    super(connection);
  }

  public void setClient(OutputStream os)
  {
    setClient(new SenderStream(this));
  }
}
