package valravan.hyperpool.stream.net.http;

/**
 * Routes each request by the content type that a HEAD probe, sent through the base line, finds.
 */
public class ContentSelector extends DefSelector implements ContentSelectorMBean
{
  private int baseIndex;

  public int getBaseIndex()
  {
    return baseIndex;
  }

  public void setBaseIndex(int index)
  {
    baseIndex = index;
  }

  public Connection getConnection()
  {
    return new ContentConnection(this);
  }

  /**
   * The base line keeps its place when a line is added or removed before it.
   */
  public void added(int i)
  {
    super.added(i);
    if(baseIndex >= i)
      baseIndex++;
  }

  public void removed(int i)
  {
    super.removed(i);
    if(baseIndex > i)
      baseIndex--;
  }

  public void setAttribute(String name, Object value) throws Exception
  {
    if(name.equals(INDEX))
      setBaseIndex((Integer)value);
    super.setAttribute(name, value);
  }
}
