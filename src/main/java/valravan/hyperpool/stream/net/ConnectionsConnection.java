/*
 * Connection that records the peer host name once its server side is set, for per-client counting.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import valravan.hyperpool.stream.Element;

class ConnectionsConnection extends Connection {
  InetAddress address;
  String client;

  ConnectionsConnection(Element element)
  {
    super(element);
  }

  public void setServer(OutputStream outputstream) throws IOException
  {
    super.setServer(outputstream);
    client = getHostName();
  }
}
