/*
 * Attribute names: action for published speed samples, client and server for the limits.
 */
package valravan.hyperpool.stream;

import valravan.hyperpool.ServiceMBean;

public interface SpeedServiceMBean extends ServiceMBean {
	String ACTION = "action";
	String CLIENT = "client";
	String SERVER = "server";
}
