/*
 * Server stream of a host-routed connection; it counts each written byte on the selector before
 * forwarding it.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

class ServersServerStream extends ServerStream
{
  ServersServerStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  public void write(int i) throws IOException
  {
    // On a reversed connection these bytes count as client writes, the mirror of
    // ServersClientStream.
    if(((ServersConnection)connection).isReverse)
      ((DefSelector)connection.element).clientwrite(((ServersConnection)connection).index);
    else
      ((DefSelector)connection.element).serverwrite(((ServersConnection)connection).index);
    super.write(i);
  }
}
