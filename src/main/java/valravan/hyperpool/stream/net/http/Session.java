/*
 * Pairs a client stream and a server stream for one connection. Subclasses override the
 * OutputStream setters to choose their own stream types.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

public class Session
{
  /**
   * Marked transient, so it is not serialised.
   */
  public transient Connection connection;

  private ClientStream client;
  public void setClient(ClientStream os){client = os;}
  public ClientStream getClient(){return client;}

  private ServerStream server;
  public void setServer(ServerStream os){server = os;}
  public ServerStream getServer(){return server;}

  public Session(){}
  public Session(Connection connection)
  {
    this.connection = connection;
  }
  /**
   * Each wrapper stream is given this session, through which it reaches the connection.
   */
  public void setClient(OutputStream os) throws IOException
  {
    setClient(new ClientStream(this, os));
  }
  public void setServer(OutputStream os) throws IOException
  {
    setServer(new ServerStream(this, os));
  }
  /**
   * Removes this session from its connection; the no-argument constructor leaves connection null,
   * so it must be set before close.
   */
  public void close()
  {
    connection.remove(this);
  }
}
