/*
 * Output stream for the server side of a router connection; it reports each written byte to the
 * selector's counters and then passes the byte on.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

class RouterServerStream extends ServerStream
{
  RouterServerStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  public void write(int i) throws IOException
  {
    // The counter is chosen by direction: on a reversed connection the byte counts as a client
    // write at the connection's index, otherwise as a server write.
    if(((RouterConnection)connection).isReverse)
      ((DefSelector)connection.element).clientwrite(((RouterConnection)connection).index);
    else
      ((DefSelector)connection.element).serverwrite(((RouterConnection)connection).index);
    super.write(i);
  }
}
