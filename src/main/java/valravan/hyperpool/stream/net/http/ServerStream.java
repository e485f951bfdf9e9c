package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The response side of a session: parses the status line and the fields, passes the reply on to
 * the client, and at the end of each response hands the client stream on to the next session.
 */
public class ServerStream extends Stream
{
  private String version;
  private int code;
  private String message;

  /**
   * Set once this stream is closed.
   */
  public transient boolean closed;

  public ServerStream()
  {
  }

  public ServerStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public String getVersion()
  {
    return version;
  }

  public void setCode(int code)
  {
    this.code = code;
  }

  public int getCode()
  {
    return code;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public String getMessage()
  {
    return message;
  }

  /**
   * "HTTP/1.1 200 OK": the reason phrase is the rest of the line, possibly empty.
   */
  public void head(String line) throws IOException
  {
    int i = line.indexOf(' ');
    int j = line.indexOf(' ', i + 1);
    head(line.substring(0, i), Integer.parseInt(j == -1 ? line.substring(i + 1).trim() : line.substring(i + 1, j)),
      j == -1 ? "" : line.substring(j + 1));
  }

  public void head(String version, int code, String message) throws IOException
  {
    this.version = version;
    this.code = code;
    this.message = message;
    super.head(version + ' ' + code + ' ' + message);
  }

  /**
   * No body follows a HEAD request, 1xx, 204, 304 or a zero length; a tunnel's body is the rest of
   * the connection, as is a body with neither length nor chunks.
   */
  protected boolean isContent()
  {
    String method = session.getClient() == null ? null : session.getClient().getMethod();
    if("CONNECT".equalsIgnoreCase(method))
      return true;
    if(ClientStream.HEAD.equalsIgnoreCase(method) || code / 100 == 1 || code == 204 || code == 304 || length == 0)
      return false;
    return true;
  }

  private Session next()
  {
    List<Session> sessions = session.connection.getSessions();
    int i = sessions.indexOf(session);
    return i == -1 || i + 1 >= sessions.size() ? null : sessions.get(i + 1);
  }

  /**
   * Waits for the session of the next request, which ClientStream.set adds, gives it the client
   * side and points the connection's server stream at it; this session is then done. A request
   * that ended without a next one is a closed client.
   */
  protected void set() throws IOException
  {
    Session next;
    synchronized(session)
    {
      while((next = next()) == null)
      {
        boolean ended = session.getClient() == null || session.getClient().isEnd;
        try
        {
          session.wait(1000);
        }
        catch(InterruptedException e)
        {
          break;
        }
        if(ended && (next = next()) == null)
          break;
      }
    }
    if(next != null)
    {
      next.setServer(outputstream);
      connection.getServer().outputstream = next.getServer();
    }
    session.close();
  }

  /**
   * The reply is ended first, so that what its end writes is in it too, and then flushed: the in
   * service closes the client's socket on another thread.
   */
  public void close() throws IOException
  {
    closed = true;
    try
    {
      if(!isEnd)
        end();
      flush();
    }
    finally
    {
      super.close();
      session.close();
    }
  }
}
