/*
 * Management interface for UnpackService; it adds nothing to ServiceMBean.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface UnpackServiceMBean extends ServiceMBean{
}
