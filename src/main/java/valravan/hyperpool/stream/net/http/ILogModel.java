package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.IReportModel;

/**
 * The access log's fields as the log types read them: viewed a Boolean, length and duration Longs.
 */
public class ILogModel extends IReportModel
{
  public ILogModel()
  {
    super(5);
  }

  public Object get(int column, String value)
  {
    switch(column)
    {
      case 0:
        return Boolean.valueOf(value);
      case 2:
      case 3:
        return Long.valueOf(value);
    }
    return value;
  }
}
