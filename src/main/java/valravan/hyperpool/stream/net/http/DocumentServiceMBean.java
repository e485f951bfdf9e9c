/*
 * Management interface of DocumentService; it adds nothing to ServiceMBean.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface DocumentServiceMBean extends ServiceMBean
{
}
