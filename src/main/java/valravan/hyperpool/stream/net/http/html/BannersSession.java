/*
 * Session for banner connections: client data passes through BannersClientStream and server data
 * through BannersServerStream. add resolves the URL against the client PathStream before handing
 * it to the owning BannersService.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.net.http.PathStream;

class BannersSession extends Session {
  BannersSession(Connection connection) {
    super(connection);
  }
  
  public void setClient(OutputStream outputstream)
    throws IOException
  {
    setClient(new BannersClientStream(this, outputstream));
  }
  
  public void setServer(OutputStream outputstream)
  {
    setServer(new BannersServerStream(this, outputstream));
  }
  
  void add(BannersItem item, String url)
    throws IOException
  {
    ((BannersService)this.connection.element).add(
      item, ((PathStream)getClient()).getURL(url));
  }
}
