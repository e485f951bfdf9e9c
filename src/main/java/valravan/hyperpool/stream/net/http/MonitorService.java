/*
 * Tracks a MonitorItem for each open connection and reports it to listeners. add sends a copy as
 * "client", and remove sends "close" only if the connection was still listed. INIT replies with
 * copies of every current item, and BREAK closes each connection whose item hash equals the given
 * integer. The connection list is guarded by this object's lock. BREAK copies the list under the
 * lock and closes outside it, because closing ends in remove, which changes the list.
 */
package valravan.hyperpool.stream.net.http;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import valravan.hyperpool.Start;

/**
 * Shows the live connections by client and by the host of their request, and closes the chosen
 * ones.
 */
public class MonitorService extends Service implements MonitorServiceMBean
{
  public Connection getConnection()
  {
    return new MonitorConnection(this);
  }

  public synchronized void add(valravan.hyperpool.stream.Connection connection)
  {
    super.add(connection);
    sendAttribute("client", ((MonitorConnection)connection).item.copy());
  }

  public synchronized void remove(valravan.hyperpool.stream.Connection connection)
  {
    // A connection that is already gone sends nothing, so a second close of the same connection
    // gives no second "close" notice.
    if(!getConnections().remove(connection))
      return;
    sendAttribute("close", ((MonitorConnection)connection).item.copy());
  }

  public void setAttribute(String name, Object value) throws Exception
  {
    if(name.equals(INIT))
    {
      List<MonitorItem> list = new ArrayList<MonitorItem>();
      synchronized(this)
      {
        for(valravan.hyperpool.stream.Connection connection : getConnections())
          list.add(((MonitorConnection)connection).item.copy());
      }
      // INIT's reply carries the list of copies, not the value the caller passed.
      super.setAttribute(name, list);
    }
    else if(name.equals(BREAK))
    {
      List<valravan.hyperpool.stream.Connection> list;
      synchronized(this)
      {
        list = new ArrayList<valravan.hyperpool.stream.Connection>(getConnections());
      }
      // The loop runs over a snapshot because close takes each connection out of the live list.
      for(valravan.hyperpool.stream.Connection connection : list)
        if(((MonitorConnection)connection).item.hashCode() == (Integer)value)
          close(connection);
    }
  }

  /**
   * Both sides are closed: the client's socket and the element's stream.
   */
  private void close(valravan.hyperpool.stream.Connection connection)
  {
    // Each side is closed in its own try, so a failure on the server side still lets the client
    // side close; failures are only logged at FINE.
    try
    {
      connection.getServer().close();
    }
    catch(Exception e)
    {
      Start.logger.log(Level.FINE, e.getMessage(), e);
    }
    try
    {
      connection.getClient().close();
    }
    catch(Exception e)
    {
      Start.logger.log(Level.FINE, e.getMessage(), e);
    }
    // Removal comes after both closes, so listeners get "close" even when one side failed.
    remove(connection);
  }
}
