/*
 * Holds a regex and a replacement and applies them to request URLs. Both can be set as properties
 * or together through an "options" attribute.
 */
package valravan.hyperpool.stream.net.http;

/**
 * Rewrites each request's address: what regex matches becomes replacement ($1 for a group).
 */
public class ReplaceService extends DocumentService
{
  private String regex;
  private String replacement;

  public void setRegex(String regex)
  {
    this.regex = regex;
  }

  public String getRegex()
  {
    return regex;
  }

  public void setReplacement(String replacement)
  {
    this.replacement = replacement;
  }

  public String getReplacement()
  {
    return replacement;
  }

  String getURL(String url)
  {
    return regex == null ? url : url.replaceAll(regex, replacement == null ? "" : replacement);
  }

  Object current()
  {
    // A separate instance that carries only the two settings.
    ReplaceService options = new ReplaceService();
    options.setRegex(regex);
    options.setReplacement(replacement);
    return options;
  }

  public void setAttribute(String name, Object value) throws Exception
  {
    if(name.equals("options"))
    {
      setRegex(((ReplaceService)value).getRegex());
      setReplacement(((ReplaceService)value).getReplacement());
    }
    // Every attribute is passed up, options included.
    super.setAttribute(name, value);
  }
}
