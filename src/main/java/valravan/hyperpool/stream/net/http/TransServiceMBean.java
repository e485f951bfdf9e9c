/*
 * Management interface of the host-and-port tunnel, naming its options attribute.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface TransServiceMBean extends ServiceMBean
{
  public final static String OPTIONS = "options";
}
