package valravan.hyperpool.stream.net;

import java.io.Serializable;

/**
 * Today's quota bytes of one client, shared by all its connections.
 */
public class ClientsStat implements Serializable {
  private long size;

  public synchronized long getSize() {
    return size;
  }

  public synchronized void setSize(long size) {
    this.size = size;
  }

  synchronized void inc() {
    size++;
  }
}
