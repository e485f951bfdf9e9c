package valravan.hyperpool.stream.net.http;

/**
 * The far end of a set-route tunnel: a connection's CONNECT is answered here, and what follows
 * passes to the element as it is.
 */
public class ResetRouteService extends Service implements ResetRouteServiceMBean
{
  public Connection getConnection()
  {
    return new ResetRouteConnection(this);
  }
}
