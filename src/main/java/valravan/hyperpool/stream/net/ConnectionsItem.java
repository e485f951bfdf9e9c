/*
 * Per-client row of active, total and peak connection counts; equality and hash use only the
 * client name, so indexOf with a fresh item finds the existing row.
 */
package valravan.hyperpool.stream.net;

import java.io.Serializable;

class ConnectionsItem implements Serializable {
  int active;
  int total;
  int peak;
  String client;

  ConnectionsItem(String client) {
    this.client = client;
  }

  @Override
  public String toString() {
    return client;
  }

  @Override
  public boolean equals(Object obj) {
    return client.equals(((ConnectionsItem) obj).client);
  }

  @Override
  public int hashCode() {
    return client.hashCode();
  }
}
