/*
 * Creates one outgoing UDP connection per request, with a receive timeout and a reply buffer size.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;

public class UDPOutService extends OutService implements UDPOutServiceMBean {
  /**
   * Reply datagram buffer length, read by each UDPOutConnection's receive thread.
   */
  int size;

  public UDPOutService() {
  }

  public UDPOutService(int timeout, int size) {
    super(timeout);
    this.size = size;
  }

  /**
   * The stream given receives replies, and the returned stream sends to the remote host;
   * UDPOutConnection builds that stream itself, ignoring the null.
   */
  public OutputStream get(OutputStream outputStream) throws IOException {
    Connection connection = new UDPOutConnection(this);
    connection.setServer(outputStream);
    connection.setClient((OutputStream) null);
    add(connection);
    return connection.getClient();
  }
}
