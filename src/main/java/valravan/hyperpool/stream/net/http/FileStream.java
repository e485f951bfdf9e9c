package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * Client stream that names the local file of each request: dir/host/path, index.html for a
 * folder. A query or a character that a file name can't hold is replaced by '_' and marks the name
 * as replaced.
 */
public class FileStream extends ClientStream
{
  private final static String DEFAULT = "index.html";

  private File dir;

  File localFile;

  boolean isNameReplaced;

  public FileStream()
  {
  }

  public FileStream(Session session, OutputStream os, File dir)
  {
    super(session, os);
    this.dir = dir;
  }

  public void head(String method, String file, String version) throws IOException
  {
    URL url = new URL(new URL("http://localhost/"), file);
    String path = url.getPath();
    if(path.endsWith("/"))
      path += DEFAULT;
    if(url.getQuery() != null)
      path += '?' + url.getQuery();
    String name = path.replaceAll("[?*:|\"<>\\\\]", "_");
    isNameReplaced = !name.equals(path);
    localFile = new File(new File(dir, url.getHost()), name.substring(1).replace('/', File.separatorChar));
    super.head(method, file, version);
  }
}
