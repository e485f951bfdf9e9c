/*
 * Management interface for the relaying service, adding nothing to the base service interface.
 */
package valravan.hyperpool.stream.net.smtp;

import valravan.hyperpool.ServiceMBean;

public interface SwitchServiceMBean extends ServiceMBean {}
