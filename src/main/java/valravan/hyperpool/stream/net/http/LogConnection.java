/*
 * Gathers what LogService writes for each request and calls LogService.write when the reply ends.
 * The client's host name is taken once per connection, when setServer attaches the server stream;
 * each LogSession keeps its own request time and body byte count.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;

class LogConnection extends Connection
{
  /**
   * Written by setServer and read by every session of this connection.
   */
  private String client;

  LogConnection(Element element)
  {
    super(element);
  }

  public void setServer(OutputStream os) throws IOException
  {
    super.setServer(os);
    client = getHostName();
  }

  protected Session getSession()
  {
    return new LogSession(this);
  }

  /**
   * A request is dated by its request line; the end of its reply writes its line.
   */
  static class LogSession extends Session
  {
    private Date date;

    LogSession(Connection connection)
    {
      super(connection);
    }

    public void setClient(OutputStream os)
    {
      setClient(new ClientStream(this, os)
      {
        public void head(String method, String file, String version) throws IOException
        {
          // Stamped at the request line; write subtracts it from the end time for the duration.
          date = new Date();
          super.head(method, file, version);
        }
      });
    }

    public void setServer(OutputStream os)
    {
      setServer(new ServerStream(this, os)
      {
        // One per content byte, so it ends as the body's length.
        private long count;

        public void content(int i) throws IOException
        {
          count++;
          super.content(i);
        }

        public void end()
        {
          super.end();
          // A reply without a request line writes nothing; a 304 is logged as viewed.
          if(date != null)
            try
            {
              ((LogService)connection.element).write(date, getCode() == 304, ((LogConnection)connection).client, count,
                  getClient().getFile());
            }
            catch(IOException e)
            {
              Start.logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
      });
    }
  }
}
