/*
 * Reply stream for one UDP sender: bytes build up in a byte buffer, and each flush sends them as
 * one datagram back to the sender through the service's socket.
 */
package valravan.hyperpool.stream.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;

class UDPInStream extends SocketStream {

  UDPInStream(Connection connection, OutputStream outputStream, InetAddress address) {
    super(connection, outputStream, new Socket(address));
  }

  /**
   * Sends whatever was buffered since the last flush as one datagram to the connection's address
   * and port, then empties the buffer; an empty buffer still sends a zero-length datagram.
   */
  @Override
  public void flush() throws IOException {
    super.flush();
    byte buffer[] = ((ByteArrayOutputStream)outputstream).toByteArray();
    DatagramPacket packet = new DatagramPacket(buffer, buffer.length, ((UDPInConnection) connection).address, ((UDPInConnection) connection).port);
    ((UDPInService)connection.element).socket.send(packet);
    ((ByteArrayOutputStream)outputstream).reset();
  }

  /**
   * The client side is closed on its own thread, with errors ignored, so this close returns
   * without waiting for it.
   */
  @Override
  public void close() throws IOException {
    new Thread() {
      public void run() {
        try {
          connection.getClient().close();
        } catch (Exception x) {
        }
      }
    }.start();
    super.close();
  }
}
