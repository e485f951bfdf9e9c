/*
 * Management interface for AntivirusService; it adds nothing to ReportServiceMBean.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.ReportServiceMBean;

public interface AntivirusServiceMBean extends ReportServiceMBean{
}
