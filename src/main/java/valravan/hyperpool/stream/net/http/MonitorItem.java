package valravan.hyperpool.stream.net.http;

import java.io.Serializable;

/**
 * A live connection of the monitor: its client, the host and the address of the request under
 * way (both null while it is idle). Copies keep the id, which is the item's hash and equality.
 */
public class MonitorItem implements Serializable
{
  private static int count;

  private final int id;
  String client;
  String host;
  String name;

  MonitorItem(String client)
  {
    synchronized(MonitorItem.class)
    {
      id = ++count;
    }
    this.client = client;
  }

  private MonitorItem(MonitorItem item)
  {
    id = item.id;
    client = item.client;
    host = item.host;
    name = item.name;
  }

  /**
   * What a notification carries: the item as it is now, apart from later changes.
   */
  MonitorItem copy()
  {
    return new MonitorItem(this);
  }

  public int hashCode()
  {
    return id;
  }

  public boolean equals(Object o)
  {
    return o instanceof MonitorItem && ((MonitorItem)o).id == id;
  }

  public String toString()
  {
    return name == null ? client : name;
  }
}
