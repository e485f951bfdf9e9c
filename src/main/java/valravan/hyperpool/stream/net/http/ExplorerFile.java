package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * A stored response as the explorer lists it: the request's URL, the status, the content type
 * and length the server announced, and when the local file was made (null without one).
 */
public class ExplorerFile implements Serializable
{
  private static final long serialVersionUID = 1L;

  public String url;
  public Integer code;
  public String type;
  public Long length;
  public Date create;

  public ExplorerFile(File file, Session session)
  {
    url = session.getClient().getFile();
    code = session.getServer().getCode();
    type = session.getServer().getField("content-type");
    String l = session.getServer().getField("content-length");
    length = l == null ? null : Long.valueOf(l.trim());
    if(file != null && file.exists())
      create = new Date(file.lastModified());
  }

  public String toString()
  {
    return url;
  }
}
