/*
 * Outgoing UDP connection: each opens its own datagram socket on a free local port and sends the
 * client's flushed bytes to the service's host. A background thread copies every reply datagram
 * into the server stream until the socket closes.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import valravan.hyperpool.stream.Element;

class UDPOutConnection extends Connection {
  /**
   * Per-connection socket, used by the receive thread, UDPOutStream's flush and close().
   */
  DatagramSocket socket;

  UDPOutConnection(Element element) {
    super(element);
  }

  /**
   * The argument is ignored: the client side is always a new UDPOutStream for the service's
   * address, or its host name looked up when no address is set. If setup fails the socket is
   * closed, the error is rethrown, and no receive thread starts.
   */
  @Override
  public void setClient(OutputStream outputStream) throws IOException {
    socket = new DatagramSocket();
    try {
      socket.setSoTimeout(((OutService) element).timeout);
      InetAddress address = ((OutService) element).address;
      setClient(new UDPOutStream(this, address != null ? address : InetAddress.getByName(((OutService) element).getHost())));
    } catch (IOException e) {
      socket.close();
      throw e;
    }
    new Thread() {

      @Override
      public void run() {
        try {
          // Any receive failure, including a timeout set by setSoTimeout or the close from
          // close(), closes the socket and ends the loop, after which the server stream is closed.
          while (!socket.isClosed()) {
            byte bytes[] = new byte[((UDPOutService)element).size];
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
            socket.receive(packet);
            Transfer.run(packet, getServer());
          }
        } catch (Exception e) {
          try {
            socket.close();
          } catch (Exception x) {
          }
        }
        try {
          getServer().close();
        } catch (Exception e) {
        }
      }
    }.start();
    
  }

  public void close() {
    try {
      socket.close();
    } catch (Exception e) {
    }
    super.close();
  }
}
