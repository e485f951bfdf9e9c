package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;

/**
 * Session of a HEAD probe: the reply is parsed, its fields kept, and nothing reaches the client.
 */
class ContentHeadSession extends Session
{
  ContentHeadSession(Connection connection)
  {
    super(connection);
  }

  public void setServer(OutputStream os)
  {
    setServer(new ServerStream(this, new ContentHeadNullStream(os)));
  }
}
