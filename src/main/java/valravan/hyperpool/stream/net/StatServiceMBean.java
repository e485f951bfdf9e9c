/*
 * Declares no members of its own, so StatService's management interface is ReportServiceMBean's.
 */
package valravan.hyperpool.stream.net;

import valravan.hyperpool.stream.ReportServiceMBean;

public interface StatServiceMBean extends ReportServiceMBean {
}
