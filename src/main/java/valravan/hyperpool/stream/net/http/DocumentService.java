package valravan.hyperpool.stream.net.http;

/**
 * Sends every request to its document's URL; the Host field follows it.
 */
public class DocumentService extends Service implements DocumentServiceMBean
{
  private String url;

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getUrl()
  {
    return url;
  }

  /**
   * @return the address that the request for url is sent to.
   */
  String getURL(String url)
  {
    return this.url;
  }

  public Connection getConnection()
  {
    return new DocumentConnection(this);
  }

  /**
   * @return the settings that "init" answers with.
   */
  Object current()
  {
    return url;
  }

  public void setAttribute(String name, Object value) throws Exception
  {
    if(name.equals("url"))
      setUrl((String)value);
    super.setAttribute(name, name.equals(INIT) ? current() : value);
  }
}
