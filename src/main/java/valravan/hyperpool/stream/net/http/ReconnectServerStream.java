package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;

/**
 * Lists a GET's reply of known length as a download while its connection lasts. When its origin
 * closes early, the rest comes from a new connection of the element, asked with a range.
 */
class ReconnectServerStream extends ServerStream
{
  private ReconnectItem item;

  ReconnectServerStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  public void header() throws IOException
  {
    if(getCode() == 200 && length > 0 && !isChunked && ClientStream.GET.equalsIgnoreCase(session.getClient().getMethod()))
    {
      item = new ReconnectItem(this, ((Connection)connection).getHostName(), session.getClient().getFile(), length);
      ((ReconnectService)connection.element).add(item);
    }
    super.header();
  }

  public void content(int i) throws IOException
  {
    if(item != null)
      item.index++;
    super.content(i);
  }

  public void close() throws IOException
  {
    if(item != null && length > 0 && ((ReconnectService)connection.element).broken(item))
      return;
    super.close();
  }

  /**
   * After delay ms, the request goes again to the element with a range from the first byte that
   * is missing; the client's next requests follow it there.
   */
  void resume(final long delay)
  {
    new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(delay);
          ClientStream request = session.getClient();
          OutputStream up = ((Element)((Service)connection.element).getElement()).get(new Receiver());
          for(Session s : ((Connection)connection).getSessions())
            if(s.getClient() != null && s.getClient().outputstream != null)
            {
              try
              {
                s.getClient().outputstream.close();
              }
              catch(IOException e)
              {
              }
              s.getClient().outputstream = up;
            }
          StringBuilder s = new StringBuilder(request.getMethod() + ' ' + request.getFile() + ' ' + request.getVersion() + "\r\n");
          for(Map.Entry<String,String> field : request.getFields().entrySet())
            if(!field.getKey().equalsIgnoreCase("Range") && !field.getKey().equalsIgnoreCase("If-Range"))
              s.append(field.getKey() + ": " + field.getValue() + "\r\n");
          s.append("Range: bytes=" + item.index + "-\r\n\r\n");
          up.write(s.toString().getBytes());
          up.flush();
        }
        catch(Exception e)
        {
          Start.logger.log(Level.FINE, e.getMessage(), e);
          try
          {
            close();
          }
          catch(IOException ce)
          {
          }
        }
      }
    }.start();
  }

  /**
   * Takes the element's reply to a resume: past a 206 head, what comes is the rest of the
   * download and then the replies to the client's next requests.
   */
  private class Receiver extends OutputStream
  {
    private StringBuilder head = new StringBuilder();

    public void write(int b) throws IOException
    {
      if(head == null)
        connection.getServer().write(b);
      else if(head.append((char)b).length() > 4 && head.lastIndexOf("\r\n\r\n") == head.length() - 4)
      {
        if(!head.toString().matches("(?s)\\S+ 206 .*"))
          throw new IOException("No range: " + head);
        head = null;
      }
    }

    public void flush() throws IOException
    {
      connection.getServer().flush();
    }

    public void close() throws IOException
    {
      connection.getServer().close();
    }
  }
}
