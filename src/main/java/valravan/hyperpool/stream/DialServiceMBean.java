/*
 * Names the attribute that sets the dial service's command.
 */
package valravan.hyperpool.stream;

import valravan.hyperpool.ServiceMBean;

public interface DialServiceMBean extends ServiceMBean {
    String COMMAND="command";
}
