/*
 * Listens on a UDP port and turns each remote sender, identified by address and port, into a
 * connection whose bytes pass through the pipeline element. setPort binds the socket and starts a
 * receive thread, which hands each datagram to a Trans. Under the service lock, Trans finds or
 * creates the sender's connection, then copies the payload into it. Replies flushed on a
 * connection go back out through the same shared socket. Closing nulls the socket and closes every
 * connection.
 */
package valravan.hyperpool.stream.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.Element;

public class UDPInService extends Service implements Runnable, UDPInServiceMBean {

  /**
   * Shared by the receive thread and every UDPInStream, which sends replies through it; null when
   * unbound or closed.
   */
  public DatagramSocket socket;
  private int port;
  private String msg;
  /**
   * Receive buffer length per datagram; a longer datagram is cut to this length, and zero or less
   * means setPort never opens a socket.
   */
  private int size;

  public UDPInService() {
  }

  public UDPInService(int size) {
    this(null, size);
  }

  /**
   * msg is a MessageFormat pattern taking the port as its argument; when set, a failed bind is
   * printed instead of thrown.
   */
  public UDPInService(String msg, int size) {
    this.msg = msg;
    this.size = size;
  }

  /**
   * A socket is opened only when size is positive. An existing socket is closed first, which also
   * closes every connection.
   */
  public void setPort(int port) throws IOException {
    // A socket already on this port keeps it, with its connections.
    if (socket != null && port == this.port) {
      return;
    }
    this.port = port;
    // With size zero or less the socket stays null, so setAttribute then throws a BindException
    // although no bind was tried.
    if (size > 0) {
      if (socket != null) {
        close();
      }
      try {
        socket = new DatagramSocket(port);
        // Each new socket gets its own receive thread; the previous thread ends when close() makes
        // its receive fail.
        new Thread(this).start();
      } catch (BindException e) {
        if (msg == null) {
          throw e;
        } else {
          System.out.println(MessageFormat.format(msg, port) + ": " + e.getMessage());
        }
      }
    }
  }

  public int getPort() {
    return port;
  }

  /**
   * Each datagram is handled on this thread before the next receive; any IOException, including
   * the one from closing the socket, ends the loop quietly.
   */
  public void run() {
    try {
      while (socket != null) {
        byte bytes[] = new byte[size];
        DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
        socket.receive(packet);
        new Trans(packet).run();
      }
    } catch (IOException e) {
    }
  }

  public void stop() throws Exception {
    close();
    super.stop();
  }

  /**
   * The init attribute is stored as this host's address rather than the value given; any other
   * attribute's value must be an Integer and may rebind the port.
   */
  public void setAttribute(String name, Object value) throws Exception {
    if (name.equals("init")) {
      super.setAttribute(name, InetAddress.getLocalHost().getHostAddress());
    } else {
      setPort((Integer) value);
      super.setAttribute(name, value);
    }
    // Reports a failed bind as an exception, with the port set into msg, or the port alone.
    if (socket == null) {
      throw new BindException(msg == null ? String.valueOf(port) : MessageFormat.format(msg, port));
    }
  }

  /**
   * Socket close failures are ignored; the loop ends only once closing a client has removed its
   * connection from getConnections().
   */
  private void close() throws IOException {
    try {
      socket.close();
    } catch (Exception x) {
    }
    socket = null;
    while (getConnections().size() > 0) {
      getConnections().get(0).getClient().close();
    }
  }

  /**
   * Routes one received datagram to its sender's connection.
   */
  private class Trans {
    DatagramPacket packet;

    public Trans(DatagramPacket packet) {
      this.packet = packet;
    }

    public void run() {
      try {
        InetAddress address = packet.getAddress();
        int port = packet.getPort();
        UDPInConnection connection = null;
        synchronized (UDPInService.this) {
          // one connection per remote address and port
          for (valravan.hyperpool.stream.Connection in : getConnections()) {
            if (((UDPInConnection) in).address.equals(address) && ((UDPInConnection) in).port == port) {
              connection = (UDPInConnection) in;
              break;
            }
          }
          if (connection == null) {
            connection = new UDPInConnection(UDPInService.this, address, port);
            // Replies collect in a byte buffer that UDPInStream sends on flush; received bytes are
            // written to whatever the element returns for that server stream.
            connection.setServer(new ByteArrayOutputStream());
            connection.setClient(((Element) getElement()).get(connection.getServer()));
            add(connection);
          }
        }
        // The copy runs after the lock is released; a BreakException from it is ignored and other
        // failures are logged as severe.
        Transfer.run(packet, connection.getClient());
      } catch (BreakException e) {
      } catch (Exception e) {
        Start.logger.log(Level.SEVERE, e.getMessage(), e);
      }
    }
  }
}
