/*
 * Adds the BREAK attribute name, whose value is an item's hash.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface MonitorServiceMBean extends ServiceMBean
{
  public final static String BREAK = "break";
}
