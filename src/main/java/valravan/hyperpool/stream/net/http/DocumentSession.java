package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * The request goes to the address that the document service gives for it, with that address's
 * authority as its Host field.
 */
class DocumentSession extends Session
{
  DocumentSession(Connection connection)
  {
    super(connection);
  }

  public void setClient(OutputStream os)
  {
    setClient(new ClientStream(this, os)
    {
      public void head(String method, String file, String version) throws IOException
      {
        super.head(method, ((DocumentService)connection.element).getURL(file), version);
      }

      public void field(String name, String value) throws IOException
      {
        if(name.equalsIgnoreCase("Host"))
          try
          {
            value = new URL(getFile()).getAuthority();
          }
          catch(Exception e)
          {
          }
        super.field(name, value);
      }
    });
  }
}
