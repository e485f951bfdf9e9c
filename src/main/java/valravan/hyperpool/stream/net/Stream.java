/*
 * Network stream layer that can find the socket beneath a chain of wrapped output streams.
 */
package valravan.hyperpool.stream.net;

import java.io.OutputStream;

import valravan.hyperpool.stream.NullStream;

public class Stream extends valravan.hyperpool.stream.Stream {

  public Stream() {
  }

  public Stream(Connection connection, OutputStream outputstream) {
    super(connection, outputstream);
  }
  /**
   * Walks the wrapped stream chain while each link is a NullStream and delegates to the first link
   * that is also a net Stream; otherwise returns null.
   */
  public Socket getSocket() {
    for (OutputStream stream = outputstream; stream != null && stream instanceof NullStream; stream = ((NullStream) stream).outputstream) {
      if (stream instanceof Stream) {
        return ((Stream) stream).getSocket();
      }
    }
    return null;
  }

}
