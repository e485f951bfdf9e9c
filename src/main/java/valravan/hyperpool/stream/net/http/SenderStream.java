/*
 * Answers one parsed HTTP request with a file under the service root. The parent ClientStream
 * parses the method, path and fields. end then starts run on a new thread, which holds the
 * connection's monitor while it writes a status line, fields and file bytes to the session's
 * server stream. GET, POST and HEAD get 200, 206, 304 or 404, and any other method gets 405. The
 * 404, 304 and 405 replies and every error close the server side; a successful reply closes only
 * when the request asks for it.
 */
package valravan.hyperpool.stream.net.http;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;

class SenderStream extends ClientStream implements Runnable
{
  /**
   * Uses English day and month names; the initializer below fixes the zone to GMT, so Date and
   * Last-Modified carry GMT times.
   */
  private final SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

  {
    sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
  }

  SenderStream(Session session)
  {
    // Request bytes are only parsed, not forwarded, so the output is a NullStream.
    super(session, new NullStream());
  }

  /**
   * True when file is base itself or lies under it. Canonical paths resolve "..", and the appended
   * separator keeps base "/srv/www" from matching "/srv/wwwx/a.html".
   */
  private static boolean isInside(File base, File file) throws IOException
  {
    String b = base.getCanonicalPath();
    String f = file.getCanonicalPath();
    return f.equals(b) || f.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
  }

  public void run()
  {
    // The whole reply runs under the connection's lock, which orders it against any other code
    // that locks the connection.
    synchronized(connection)
    {
      String nowDate = sdf.format(new Date());
      try
      {
        if(getMethod().equalsIgnoreCase(HEAD) || (getMethod().equalsIgnoreCase(GET) || getMethod().equalsIgnoreCase(POST)))
        {
          String root = ((SenderService)connection.element).getRoot();
          // The request path is appended to the root: root "/srv/www" and file "/docs/" give
          // "/srv/www/docs/", which then becomes "/srv/www/docs/index.html".
          String path = (root + getFile()).replace('/', File.separatorChar);
          if(path.endsWith(File.separator))
            path += "index.html";
          // Answers 404 both for paths that resolve outside the root and for anything that is not
          // a regular file, such as a directory.
          if(!isInside(new File(String.valueOf(root).replace('/', File.separatorChar)), new File(path)) || !new File(path).isFile())
          {
            session.getServer().head("HTTP/1.1", 404, "");
            session.getServer().field("Server", Start.SYSTEM_NAME + "/" + Start.VERSION);
            session.getServer().field("Connection", "close");
            session.getServer().field("Date", nowDate);
            session.getServer().header();
            connection.getServer().close();
            return;
          }
          String ims = getField("if-modified-since");
          String nowFileDate = sdf.format(new Date(new File(path).lastModified()));
          // Only an exact, case-insensitive match with the file's formatted modification time
          // gives 304; any other value, earlier or later, gets the full file.
          if(ims != null && ims.equalsIgnoreCase(nowFileDate))
          {
            session.getServer().head("HTTP/1.1", 304, "");
            session.getServer().field("Server", Start.SYSTEM_NAME + "/" + Start.VERSION);
            session.getServer().field("Connection", "close");
            session.getServer().field("Date", nowDate);
            session.getServer().header();
            connection.getServer().close();
            return;
          }
          String range = getField("range");
          long fileLength = new File(path).length(), skip = 0;
          InputStream is = new BufferedInputStream(new FileInputStream(path));
          try
          {
            if(range != null && range.startsWith("bytes"))
            {
              // The start offset is the text between '=' and '-'. On a 1000-byte file,
              // "bytes=100-" skips 100 bytes and sends "bytes 100-999/1000" with Content-Length
              // 900; "bytes=-200" gives a skip of 800.
              String start = range.substring(range.indexOf('=') + 1, range.indexOf('-')).trim();
              // "bytes=-N" asks for the last N bytes
              skip = start.isEmpty() ? fileLength - Long.parseLong(range.substring(range.indexOf('-') + 1).trim()) : Long.parseLong(start);
              // The requested skip is capped at the file length and then replaced by the count
              // actually skipped, so Content-Range and Content-Length match what is sent.
              skip = is.skip(Math.min(skip, fileLength));
              session.getServer().head("HTTP/1.1", 206, "");
              session.getServer().field("Content-Range", "bytes " + skip + "-" + String.valueOf(fileLength - 1) + "/" + String.valueOf(fileLength));
            }
            else
            {
              session.getServer().head("HTTP/1.1", 200, "");
              session.getServer().field("Accept-Ranges", "bytes");
            }
            // The key is the text after the last '.'; when the path has no '.', the whole path is
            // the key.
            String contentType = ((SenderService)connection.element).map.get(getFile().substring(getFile().lastIndexOf('.') + 1));
            session.getServer().field("Content-Type", contentType == null ? "text/html" : contentType);
            session.getServer().field("Server", Start.SYSTEM_NAME + "/" + Start.VERSION);
            session.getServer().field("Content-Length", String.valueOf(fileLength - skip));
            session.getServer().field("Connection", "close");
            session.getServer().field("Date", nowDate);
            session.getServer().field("Last-Modified", nowFileDate);
            session.getServer().header();
            // HEAD gets the same fields, including Content-Length, but no body.
            if(!getMethod().equalsIgnoreCase(HEAD))
            {
              int len;
              byte[] buf = new byte[8192];
              while((len = is.read(buf)) > 0)
              {
                // Yields between 8 KB blocks so other threads can run.
                Thread.yield();
                connection.getServer().write(buf, 0, len);
              }
            }
          }
          finally
          {
            is.close();
          }
          connection.getServer().flush();
          // This local shadows the field, hence this.connection on the next lines.
          String connection = getField("connection");
          if(connection != null && connection.equalsIgnoreCase("close"))
            this.connection.getServer().close();
          return;
        }
        session.getServer().head("HTTP/1.1", 405, "");
        session.getServer().field("Server", Start.SYSTEM_NAME + "/" + Start.VERSION);
        session.getServer().field("Connection", "close");
        session.getServer().field("Date", nowDate);
        session.getServer().header();
        connection.getServer().close();
        return;
      }
      catch(IOException ioe)
      {
        // I/O failures are logged at fine level only; every exception path then falls through to
        // the close below.
        Start.logger.fine(ioe.getMessage());
      }
      catch(BreakException sne)
      {
      }
      catch(Exception e)
      {
        Start.logger.log(Level.SEVERE, e.getMessage(), e);
      }
      // Each path that reaches this point closes the server side and ignores any error from the
      // close.
      try
      {
        connection.getServer().close();
      }
      catch(Exception ign)
      {
      }
    }
  }

  /**
   * A reply starts only once a request path has been parsed; a stream that ends with no request
   * line starts no thread.
   */
  public void end()
  {
    super.end();
    if(getFile() != null)
      new Thread(this).start();
  }

  /**
   * The server side is closed on a separate thread, so this call returns without waiting for that
   * close.
   */
  public void close() throws IOException
  {
    super.close();
    new Thread()
    {
      public void run()
      {
        try
        {
          connection.getServer().close();
        }
        catch(Exception ign)
        {
        }
      }
    }.start();
  }
}
