/*
 * Attribute names for the connection limits and for the events that raise or lower each client's
 * total and active counts.
 */
package valravan.hyperpool.stream.net;

import valravan.hyperpool.ServiceMBean;

public interface ConnectionsServiceMBean extends ServiceMBean {
  static final String THREADS = "threads";
  static final String MAX = "max";
  static final String ADD_TOTAL = "add_total";
  static final String ADD_ACTIVE = "add_active";
  static final String REMOVE_TOTAL = "remove_total";
  static final String REMOVE_ACTIVE = "remove_active";
}
