/*
 * Management interface for the terminating service, adding nothing to the service one.
 */
package valravan.hyperpool.stream;

import valravan.hyperpool.ServiceMBean;

public interface TerminatorServiceMBean extends ServiceMBean {

}
