package valravan.hyperpool.stream.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Resumes a download that its origin cut, with a range from where it broke: at most retry times
 * on its own, each after timeout seconds; then it waits for a reconnect by hand.
 */
public class ReconnectService extends Service implements ReconnectServiceMBean
{
  private int retry;
  private int timeout;
  private transient List<ReconnectItem> items = new ArrayList<ReconnectItem>();

  public void setRetry(int retry)
  {
    this.retry = retry;
  }

  public int getRetry()
  {
    return retry;
  }

  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public Connection getConnection()
  {
    return new ReconnectConnection(this);
  }

  public synchronized List<ReconnectItem> getItems()
  {
    List<ReconnectItem> list = new ArrayList<ReconnectItem>();
    for(ReconnectItem item : items)
      list.add(item.copy());
    return list;
  }

  public ReconnectService getOptions()
  {
    ReconnectService options = new ReconnectService();
    options.setRetry(retry);
    options.setTimeout(timeout);
    return options;
  }

  synchronized void add(ReconnectItem item)
  {
    items.add(item);
  }

  /**
   * A download broke: it is resumed after the timeout while retries are left, else it waits.
   *
   * @return false when the download is no longer listed, and its client is to be closed.
   */
  synchronized boolean broken(ReconnectItem item)
  {
    if(!items.contains(item))
      return false;
    item.accept = item.retryindex >= retry;
    if(!item.accept)
    {
      item.retryindex++;
      item.stream.resume(timeout * 1000L);
    }
    return true;
  }

  /**
   * The downloads of a closed connection end with it; one that waits closes its client.
   */
  public void remove(valravan.hyperpool.stream.Connection connection)
  {
    super.remove(connection);
    List<ReconnectItem> list = new ArrayList<ReconnectItem>();
    synchronized(this)
    {
      for(ReconnectItem item : items)
        if(item.stream.connection == connection)
          list.add(item);
      items.removeAll(list);
    }
    for(ReconnectItem item : list)
      if(item.index < item.length)
        try
        {
          item.stream.close();
        }
        catch(Exception e)
        {
        }
  }

  public void setAttribute(String name, Object value) throws Exception
  {
    if(name.equals(OPTIONS))
    {
      setRetry(((ReconnectService)value).getRetry());
      setTimeout(((ReconnectService)value).getTimeout());
    }
    else if(name.equals(RECONNECT))
      synchronized(this)
      {
        int i = items.indexOf(value);
        if(i != -1 && items.get(i).accept)
        {
          items.get(i).accept = false;
          items.get(i).stream.resume(0);
        }
      }
    super.setAttribute(name, value);
  }
}
