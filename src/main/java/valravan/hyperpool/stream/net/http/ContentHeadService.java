package valravan.hyperpool.stream.net.http;

/**
 * Sends the content selector's HEAD probes to its element; the replies reach no client.
 */
public class ContentHeadService extends Service
{
  public Connection getConnection()
  {
    return new ContentHeadConnection(this);
  }
}
