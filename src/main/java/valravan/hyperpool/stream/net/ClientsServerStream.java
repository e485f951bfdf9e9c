/*
 * Mirror of ClientsClientStream: each byte to the server side counts as server traffic for the
 * group and adds to the client's stat, unless the connection is reversed, when it counts as client
 * traffic.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;

class ClientsServerStream extends Stream {

  ClientsServerStream(Connection connection, OutputStream outputstream) {
    super(connection, outputstream);
  }

  public void write(int n) throws IOException {
    if (((ClientsConnection) connection).isReverse) {
      ((DefSelector) connection.element).clientwrite(((ClientsConnection) connection).index);
    } else {
      ((DefSelector) connection.element).serverwrite(((ClientsConnection) connection).index);
      ((ClientsConnection) connection).cs.inc();
    }
    super.write(n);
  }
}
