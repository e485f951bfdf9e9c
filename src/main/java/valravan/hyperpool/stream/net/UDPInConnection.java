/*
 * Connection tied to one remote datagram sender's address and port, by which UDPInService finds it
 * again.
 */
package valravan.hyperpool.stream.net;

import java.io.OutputStream;
import java.net.InetAddress;

import valravan.hyperpool.stream.Element;

class UDPInConnection extends Connection {
  InetAddress address;
  int port;

  UDPInConnection(Element element, InetAddress address, int port) {
    super(element);
    this.address = address;
    this.port = port;
  }

  /**
   * Wraps the stream so flushed output goes back to the sender as datagrams.
   */
  public void setServer(OutputStream outputStream) {
    setServer(new UDPInStream(this, outputStream, address));
  }
}
