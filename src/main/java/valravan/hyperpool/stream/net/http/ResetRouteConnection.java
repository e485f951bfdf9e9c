/*
 * Connection whose sessions parse the client side with ResetRouteStream. That stream answers a
 * CONNECT with a local 200 reply, and then the tunnel's bytes go through.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;

class ResetRouteConnection extends Connection
{
  ResetRouteConnection(Element element)
  {
    super(element);
  }

  protected Session getSession()
  {
    return new Session(this)
    {
      public void setClient(OutputStream os)
      {
        setClient(new ResetRouteStream(this, os));
      }
    };
  }

  /**
   * Holds the CONNECT back from the element and answers it; the tunnel's bytes then pass as
   * content both ways.
   */
  static class ResetRouteStream extends ClientStream
  {
    ResetRouteStream(Session session, OutputStream os)
    {
      super(session, os);
    }

    /**
     * The empty body keeps parsed lines from being written on to the element.
     */
    protected void line(String line)
    {
    }

    public void header() throws IOException
    {
      super.header();
      // The reply is built only after the request header is parsed, on the session's server
      // stream, and it uses the request's own version.
      session.getServer().head(getVersion(), 200, "Connection established");
      session.getServer().field("Proxy-agent", Start.SYSTEM_NAME + "/" + Start.VERSION);
      session.getServer().header();
      // The flush sends the reply to the client at once, before any tunnel bytes arrive.
      connection.getServer().flush();
    }
  }
}
