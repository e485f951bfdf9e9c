/*
 * Counts each byte written to the client side against the connection's group index before passing
 * it on; when the connection is reversed it counts as server traffic instead and also adds to the
 * client's stat.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;

class ClientsClientStream extends Stream {
  ClientsClientStream(Connection connection, OutputStream outputstream) {
    super(connection, outputstream);
  }

  public void write(int n) throws IOException {
    if (((ClientsConnection) connection).isReverse) {
      ((DefSelector) connection.element).serverwrite(((ClientsConnection) connection).index);
      ((ClientsConnection) connection).cs.inc();
    } else {
      ((DefSelector) connection.element).clientwrite(((ClientsConnection) connection).index);
    }
    super.write(n);
  }
}
