package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.ControlListSelectorMBean;

public interface ContentSelectorMBean extends ControlListSelectorMBean
{
  /**
   * Attribute name under which the base line's index is sent.
   */
  public final static String INDEX = "index";

  int getBaseIndex();
}
