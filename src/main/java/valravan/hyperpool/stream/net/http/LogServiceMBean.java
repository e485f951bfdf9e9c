/*
 * Management interface of the access log, also implemented by ILogService in the manager.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.ReportServiceMBean;

public interface LogServiceMBean extends ReportServiceMBean
{
}
