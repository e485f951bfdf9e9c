package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.Element;

/**
 * Limits connections per peer address. max caps all of them and threads caps active ones; a
 * negative value turns that limit off.
 */
public class ConnectionsService extends Service implements ConnectionsServiceMBean {
  private long age;
  // максимум соединений объекта
  private int max;
  // максимум потоков объекта
  private int threads;

  public ConnectionsService() {
  }

  public ConnectionsService(long age) {
    this.age = age;
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    this.max = max;
  }

  public int getThreads() {
    return threads;
  }

  public void setThreads(int threads) {
    this.threads = threads;
  }

  /**
   * wait() releases the service lock so remove() can notify. The check repeats every 10 s and
   * gives up with BreakException after age ms. On failure the connection is removed and
   * REMOVE_TOTAL is sent so the totals balance.
   */
  public synchronized OutputStream get(OutputStream outputstream) throws IOException {
    ConnectionsConnection connection = new ConnectionsConnection(this);
    connection.setServer(outputstream);
    add(connection);
    long time = System.currentTimeMillis();
    Socket socket = ((Stream) connection.getServer()).getSocket();
    sendAttribute(ADD_TOTAL, connection.client);
    try {
      // ожидать освобождения потока, но не дольше age
      if (socket != null)
        for (connection.address = socket.getInetAddress(); isWait(connection.address); ) {
          try {
            wait(10000);
          } catch (InterruptedException interruptedexception) {
            // An interrupted thread waits no longer.
            Thread.currentThread().interrupt();
            throw new BreakException();
          }
          if (System.currentTimeMillis() - time > age)
            throw new BreakException();
        }
      connection.setClient(((Element) getElement()).get(connection.getServer()));
      sendAttribute(ADD_ACTIVE, connection.client);
      return connection.getClient();
    } catch (IOException exception) {
      super.remove(connection);
      sendAttribute(REMOVE_TOTAL, connection.client);
      throw exception;
    } catch (RuntimeException runtimeexception) {
      super.remove(connection);
      sendAttribute(REMOVE_TOTAL, connection.client);
      throw runtimeexception;
    }
  }

  /**
   * The new connection is already added and counted. With max 3 and three others from the same
   * address, all reaches 4 and the connection is refused. The new connection has no client side,
   * so it is not counted in active. max < 0 skips both checks; threads < 0 skips only waiting.
   */
  private boolean isWait(InetAddress address) {
    if (max < 0)
      return false;
    int all = 0;
    int active = 0;
    for (valravan.hyperpool.stream.Connection connection: getConnections()) {
      if (((ConnectionsConnection) connection).address != null && ((ConnectionsConnection) connection).address.equals(address)) {
        all++;
        if (all > max) {
          throw new BreakException();
        }
        if (connection.getClient() != null) // ожидающий - ==null
          active++;
      }
    }
    if (threads < 0) {
      return false;
    }
    if (active >= threads) {
      return true;
    }
    return false;
  }

  /**
   * Wakes waiters in get so they recheck the thread limit. A connection whose client side is closed
   * twice (by its transfer and by its peer) is counted off once.
   */
  public synchronized void remove(valravan.hyperpool.stream.Connection connection) {
    if (!getConnections().contains(connection))
      return;
    super.remove(connection);
    sendAttribute(REMOVE_ACTIVE, ((ConnectionsConnection) connection).client);
    // если блокировка потоков, извещение ожидающих
    notifyAll();
  }

  /**
   * "init" counts every connection as total and those with a client side as active. Only "init",
   * THREADS and MAX are forwarded.
   */
  public void setAttribute(String name, Object value) throws Exception {
    if (name.equals("init")) {
      ConnectionsList list = new ConnectionsList();
      synchronized (this) {
        for (valravan.hyperpool.stream.Connection connection: getConnections()) {
          ConnectionsItem item = new ConnectionsItem(((ConnectionsConnection) connection).client);
          int index = list.indexOf(item);
          if (index == -1)
            list.add(item);
          else
            item = list.get(index);
          if (connection.getClient() != null)
            item.active++;
          item.total++;
        }
      }
      // инициализация модели
      super.setAttribute(name, list);
    } else if (name.equals(THREADS)) {
      setThreads((Integer) value);
      super.setAttribute(name, value);
    } else if (name.equals(MAX)) {
      setMax((Integer) value);
      super.setAttribute(name, value);
    }
  }
}
