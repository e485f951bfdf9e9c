/*
 * Management interface for the reset-route service; it adds nothing.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface ResetRouteServiceMBean extends ServiceMBean
{
}
