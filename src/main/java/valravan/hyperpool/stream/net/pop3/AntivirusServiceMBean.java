/*
 * Management interface of the antivirus service, adding nothing to the report interface.
 */
package valravan.hyperpool.stream.net.pop3;

import valravan.hyperpool.stream.ReportServiceMBean;

public interface AntivirusServiceMBean extends ReportServiceMBean {

}
