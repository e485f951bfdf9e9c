/*
 * Parses HTTP messages byte by byte and writes them on to the next stream. Bytes collect into
 * lines that drive a mode machine: the start line goes to head, fields go to field, and the blank
 * line goes to header, which picks a counted body, chunks or the end of the message. Each parsed
 * line is written out again through line, so subclasses change the output by overriding head,
 * field, line or content. When a message ends, end and set run and outputstream is cleared.
 */
package valravan.hyperpool.stream.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class Stream extends valravan.hyperpool.stream.net.Stream
{
  public transient Session session;
  /**
   * Holds the bytes of the current line until '\n' arrives.
   */
  protected ByteArrayOutputStream stream;

  /**
   * Keys keep the case they arrived in; getField and removeField match them ignoring case.
   */
  private Map<String,String> fields;

  protected enum Mode{HEAD, FIELD, CONTENT, CHUNK, POSTCHUNK}
  protected Mode mode = Mode.HEAD;

  protected boolean isChunked;
  /**
   * Stays -1 until Content-Length or a chunk size is read; a counted body ends when it reaches 0.
   */
  protected long length = -1;

  /**
   * field throws once more than this many entries are stored, which allows at most 101 distinct
   * names.
   */
  private final static int MAX_FIELDS_SIZE = 100;

  public Stream()
  {
  }

  public Stream(Session session, OutputStream os)
  {
    super(session.connection, os);
    this.session = session;
    stream = new ByteArrayOutputStream();
    fields = new HashMap<String,String>();
  }

  public void write(int b) throws IOException
  {
    if(mode == Mode.CONTENT)
      content(b);
    else if(b == '\n')
    {
      byte[] bts = stream.toByteArray();
      // A trailing '\r' is dropped, so CRLF and bare LF lines read the same.
      String line = new String(bts, 0, bts.length > 0 && bts[bts.length - 1] == '\r' ? bts.length - 1 : bts.length);
      stream.reset();
      if(mode == Mode.HEAD)
      {
        // In head mode, blank lines and "0" are passed through without starting a message.
        if(line.length() == 0)// empty head line is passed through
          line(line);
        else if(line.equals("0"))
          line(line);
        else
          head(line);
      }
      else if(mode == Mode.FIELD)
      {
        if(line.length() == 0)
          header();
        else
        {
          int index = line.indexOf(':');
          // One space after the colon is removed: "Host:  a" gives the value " a".
          if(index != -1)// a line without a colon is no field and is dropped
            field(line.substring(0, index), line.startsWith(" ", index + 1) ? line.substring(index + 2) : line.substring(index + 1));
        }
      }
      else if(mode == Mode.CHUNK)
      {
        line(line);
        if(line.length() != 0)// empty line when getting this chunk is ended
        {
          // The chunk size is hex: "1a" gives 26 body bytes in CONTENT mode, and "0" moves to
          // POSTCHUNK.
          length = Long.parseLong(new StringTokenizer(line).nextToken(), 16);
          if(length == 0)
            mode = Mode.POSTCHUNK;
          else
            mode = Mode.CONTENT;
        }
      }
      else
      {
        // In POSTCHUNK, the first line that arrives ends the message.
        line(line);
        end(); set();
        outputstream = null;
      }
    }
    else
      stream.write(b);
  }

  public void content(int i) throws IOException
  {
    super.write(i);
    // With length -1 or 0 the countdown never runs, so no body byte ends the message.
    if(length > 0 && --length == 0)
    {
      if(isChunked)
        mode = Mode.CHUNK;
      else
      {
        end(); set();
        outputstream = null;
      }
    }
  }

  protected void head(String head) throws IOException
  {
    line(head);
    mode = Mode.FIELD;
  }

  public void field(String name, String value) throws IOException
  {
    // These two fields decide how header frames the body.
    if(name.equalsIgnoreCase("Content-Length"))
      length = Long.parseLong(value.trim());
    else if(name.equalsIgnoreCase("Transfer-Encoding") && value.equalsIgnoreCase("chunked"))
      isChunked = true;
    if(fields.size() > MAX_FIELDS_SIZE)
      throw new IOException("Size of fields list is too big");
    fields.put(name, value);
    line(name + ": " + value);
  }

  protected void line(String line) throws IOException
  {
    // Uses the platform charset and super.write, so the output bypasses this parser.
    byte[] bts = (line + "\r\n").getBytes();
    for(byte b: bts)
      super.write(b);
  }

  protected abstract boolean isContent();

  public void header() throws IOException
  {
    line("");
    // Each subclass decides through isContent whether a body follows the header.
    if(isContent())
      mode = isChunked ? Mode.CHUNK : Mode.CONTENT;
    else
    {
      end(); set();
      outputstream = null;
    }
  }

  public void setFields(Map<String,String> fields)
  {
    this.fields = fields;
  }

  public Map<String,String> getFields()
  {
    return fields;
  }

  public String getField(String field)
  {
    Iterator<String> iterator = fields.keySet().iterator();
    while(iterator.hasNext())
    {
      String key = iterator.next();
      if(key.equalsIgnoreCase(field))
        return fields.get(key);
    }
    return null;
  }

  public String removeField(String field)
  {
    Iterator<String> iterator = fields.keySet().iterator();
    while(iterator.hasNext())
    {
      String key = iterator.next();
      if(key.equalsIgnoreCase(field))
        return fields.remove(key);
    }
    return null;
  }

  public transient boolean isEnd;
  /**
   * Marks the message as done; close calls this only when it has not already run.
   */
  public void end()
  {
    isEnd = true;
  }

  public void close() throws IOException
  {
    if(!isEnd)
      end();
    super.close();
  }

  protected abstract void set() throws IOException;
}
