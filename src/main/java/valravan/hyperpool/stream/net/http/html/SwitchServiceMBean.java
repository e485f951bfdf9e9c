/*
 * Management interface of SwitchService, adding nothing to ServiceMBean.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.ServiceMBean;

public interface SwitchServiceMBean extends ServiceMBean
{}
