/*
 * Management interface of the tunnelling service, naming its path attribute.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface SetRouteServiceMBean extends ServiceMBean
{
  public final static String PATH = "path";
}
