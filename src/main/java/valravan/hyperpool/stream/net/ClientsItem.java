package valravan.hyperpool.stream.net;

import java.io.Serializable;

/**
 * A client of the quota selector: a part of the host name and its daily quota in MiB, 0 for
 * none.
 */
public class ClientsItem implements Serializable {
  private String name;
  private long size;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  @Override
  public String toString() {
    return name;
  }

  /** Equality and hash use the name only. */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof ClientsItem && String.valueOf(name).equals(String.valueOf(((ClientsItem) obj).name));
  }

  @Override
  public int hashCode() {
    return String.valueOf(name).hashCode();
  }
}
