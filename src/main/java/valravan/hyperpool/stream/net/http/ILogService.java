package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.IPrintControl;
import valravan.hyperpool.stream.IReportService;

/**
 * The access log in the manager: its report viewer reads the lines through the log's model.
 */
public class ILogService extends IReportService implements LogServiceMBean
{
  public ILogService(String name, IPrintControl control)
  {
    super(LogServiceMBean.class, name, control);
    control.setReportModel(new ILogModel());
  }
}
