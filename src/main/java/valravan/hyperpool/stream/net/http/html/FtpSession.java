/*
 * Session pairing an FtpStream client, which ignores the stream it is given, with a plain
 * ServerStream over the reply output.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.OutputStream;

import valravan.hyperpool.stream.net.http.ServerStream;

class FtpSession extends Session {
  FtpSession(Connection connection)
  {
    super(connection);
  }
  
  public void setClient(OutputStream outputstream)
  {
    setClient(new FtpStream(this));
  }
  
  public void setServer(OutputStream outputstream)
  {
    setServer(new ServerStream(this, outputstream));
  }
}
