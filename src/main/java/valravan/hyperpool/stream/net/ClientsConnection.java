/*
 * Connection that wraps both sides in counting streams and holds the group index, direction flag,
 * client host name and shared stat those streams read on every byte.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class ClientsConnection extends Connection {
  int index;
  boolean isReverse;
  String client;
  ClientsStat cs;

  {
    // Stays -1 until ClientsSelector.get assigns the chosen group.
    index = -1;
  }

  ClientsConnection(Element element) {
    super(element);
  }

  public void setClient(OutputStream outputstream) throws IOException {
    setClient(new ClientsClientStream(this, outputstream));
  }

  public void setServer(OutputStream outputstream) throws IOException {
    setServer(new ClientsServerStream(this, outputstream));
    // The direction and client name come from the server stream, so they exist only after this
    // call.
    isReverse = getServer().isReverse();
    client = getHostName();
  }
}
