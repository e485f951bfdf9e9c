package valravan.hyperpool.stream.net.http;

import java.io.Serializable;

/**
 * A download of the reconnect service: length bytes from location, index of them sent to client,
 * retryindex resumes so far; accept while it waits for a reconnect by hand. Copies keep the id.
 */
public class ReconnectItem implements Serializable
{
  private static int count;

  private final int id;
  boolean accept;
  long length;
  long index;
  int retryindex;
  String client;
  String location;
  String file;
  transient ReconnectServerStream stream;

  ReconnectItem(ReconnectServerStream stream, String client, String location, long length)
  {
    synchronized(ReconnectItem.class)
    {
      id = ++count;
    }
    this.stream = stream;
    this.client = client;
    this.location = location;
    this.length = length;
    file = location.substring(location.lastIndexOf('/') + 1);
  }

  private ReconnectItem(ReconnectItem item)
  {
    id = item.id;
    accept = item.accept;
    length = item.length;
    index = item.index;
    retryindex = item.retryindex;
    client = item.client;
    location = item.location;
    file = item.file;
  }

  ReconnectItem copy()
  {
    return new ReconnectItem(this);
  }

  public int hashCode()
  {
    return id;
  }

  public boolean equals(Object o)
  {
    return o instanceof ReconnectItem && ((ReconnectItem)o).id == id;
  }

  public String toString()
  {
    return file;
  }
}
