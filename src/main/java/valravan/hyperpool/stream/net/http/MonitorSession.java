/*
 * Keeps the connection's MonitorItem in step with its requests by replacing both session streams
 * with anonymous subclasses. Each request head sets the item's host and name and sends "open".
 * Each reply's end sends "end" and then clears them.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * A request names the connection's item and opens it under its host; the end of its reply leaves
 * the item idle again.
 */
class MonitorSession extends Session
{
  MonitorSession(Connection connection)
  {
    super(connection);
  }

  public void setClient(OutputStream os)
  {
    setClient(new ClientStream(this, os)
    {
      public void head(String method, String file, String version) throws IOException
      {
        MonitorItem item = ((MonitorConnection)connection).item;
        try
        {
          item.host = new URL(file.indexOf("://") == -1 ? "https://" + file : file).getHost();
        }
        catch(Exception e)
        {
          item.host = file;
        }
        item.name = file;
        ((MonitorService)connection.element).sendAttribute("open", item.copy());
        super.head(method, file, version);
      }
    });
  }

  public void setServer(OutputStream os)
  {
    setServer(new ServerStream(this, os)
    {
      public void end()
      {
        super.end();
        MonitorItem item = ((MonitorConnection)connection).item;
        // An end with no open request behind it, such as a second end, sends nothing.
        if(item.host == null)
          return;
        ((MonitorService)connection.element).sendAttribute("end", item.copy());
        item.host = null;
        item.name = null;
      }
    });
  }
}
