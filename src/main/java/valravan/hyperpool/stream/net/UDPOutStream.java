/*
 * Outgoing datagram stream whose written bytes collect in its own byte buffer until flushed.
 */
package valravan.hyperpool.stream.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

class UDPOutStream extends SocketStream {

  UDPOutStream(Connection connection, InetAddress address) {
    super(connection, new ByteArrayOutputStream(), new Socket(address));
  }

  /**
   * Each flush sends the buffered bytes as one datagram to the socket's address and the service's
   * port through the connection's socket, then clears the buffer.
   */
  @Override
  public void flush() throws IOException {
    super.flush();
    byte buffer[] = ((ByteArrayOutputStream) outputstream).toByteArray();
    DatagramPacket packet = new DatagramPacket(buffer, buffer.length, getSocket().getInetAddress(), ((OutService) connection.element).getPort());
    ((UDPOutConnection) connection).socket.send(packet);
    ((ByteArrayOutputStream) outputstream).reset();
  }

}
