/*
 * Serves files from a root directory. Each get call builds a connection: the returned client
 * stream takes the request, and the server stream carries the reply to the given output.
 */
package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class SenderService extends Service implements SenderServiceMBean
{
  /**
   * Maps a file extension to a content type; SenderStream falls back to text/html when an
   * extension has no entry.
   */
  Map<Object,String> map;
  /**
   * Stored with '/' separators on every platform.
   */
  private String root;

  public SenderService()
  {
  }

  public SenderService(Map<Object,String> map)
  {
    this.map = map;
  }

  public OutputStream get(OutputStream os) throws IOException
  {
    Connection connection = new SenderConnection(this);
    connection.setServer(os);
    // SenderSession ignores this argument and installs a SenderStream instead.
    connection.setClient((OutputStream)null);
    add(connection);
    // The caller writes the request into this stream.
    return connection.getClient();
  }

  public void setRoot(String path)
  {
    root = path;
  }

  public String getRoot()
  {
    return root;
  }

  public String root2path()
  {
    return root.replace('/', File.separatorChar);
  }

  public void path2root(String path)
  {
    setRoot(path.replace(File.separatorChar, '/'));
  }

  /**
   * For INIT, the root converted to platform separators is passed on in place of value. Any other
   * name must carry a String, which also becomes the root, e.g. "C:\www" is stored as "C:/www" on
   * Windows.
   */
  public void setAttribute(String name, Object value) throws Exception
  {
    if(name.equals(INIT))
      super.setAttribute(name, root2path());
    else
    {
      path2root((String)value);
      super.setAttribute(name, value);
    }
  }
}
