/*
 * Management interface of the file sender, naming its root attribute.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface SenderServiceMBean extends ServiceMBean
{
  public final static String ROOT = "root";
}
