/*
 * Names the reconnect and options attributes, and exposes the download list and the retry options.
 */
package valravan.hyperpool.stream.net.http;

import java.util.List;

import valravan.hyperpool.ServiceMBean;

public interface ReconnectServiceMBean extends ServiceMBean
{
  public final static String RECONNECT = "reconnect";
  public final static String OPTIONS = "options";

  public List<ReconnectItem> getItems();

  public ReconnectService getOptions();
}
