package valravan.hyperpool.stream.net.http;

import java.io.OutputStream;
import java.net.URL;

/**
 * Routes by the destination port, the scheme's default when the URL names none.
 */
class RouterClientStream extends ServersClientStream
{
  RouterClientStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  protected Object key(URL url)
  {
    return url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
  }
}
