/*
 * Server stream that writes no head, field or blank lines; only body bytes reach its output.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

class SetRouteStream extends ServerStream
{
  SetRouteStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  /**
   * Lines are swallowed here, so the status line and fields of the CONNECT reply never reach the
   * client.
   */
  protected void line(String line) throws IOException
  {
  }
}
