package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * Client stream that resolves the links of its response against the absolute request URL.
 */
public class PathStream extends ClientStream
{
  public PathStream()
  {
  }

  public PathStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  /**
   * "img/a.gif" on "http://host/dir/page.html" gives "http://host/dir/img/a.gif".
   */
  public String getURL(String link) throws IOException
  {
    return new URL(new URL(getFile()), link).toString();
  }
}
