package valravan.hyperpool.stream.net.http;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.Date;

/**
 * The access log: a line for each request when its reply ends, "date; viewed; client; length;
 * duration; address", viewed being a 304 (the client holds the document), length the bytes of the
 * reply's body, duration its ms.
 */
public class LogService extends ReportService implements LogServiceMBean
{
  public LogService()
  {
  }

  public LogService(int cachesize)
  {
    super(cachesize);
  }

  public Connection getConnection()
  {
    return new LogConnection(this);
  }

  synchronized void write(Date date, boolean viewed, String client, long length, String address) throws FileNotFoundException
  {
    String delimiter = getDelimiter();
    store(date);
    ps.println(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date) + delimiter + viewed + delimiter
        + client + delimiter + length + delimiter + (System.currentTimeMillis() - date.getTime()) + delimiter + address);
    ps.flush();
  }
}
