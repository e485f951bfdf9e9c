/*
 * Session whose server side is a SetRouteStream, so the reply head is not passed on.
 */
package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

class SetRouteSession extends Session
{
  SetRouteSession(Connection connection)
  {
    super(connection);
  }

  public void setServer(OutputStream os)
  {
    setServer(new SetRouteStream(this, os));
  }
}
