/*
 * Base network connection that wraps each side's output in a plain Stream and names the peer by
 * the server stream's socket.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.UnknownHostException;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;

public class Connection extends valravan.hyperpool.stream.Connection {

  public Connection()
  {
  }

  public Connection(Element element)
  {
    super(element);
  }

  public void setClient(OutputStream outputstream) throws IOException
  {
    setClient(new Stream(this, outputstream));
  }

  public void setServer(OutputStream outputstream) throws IOException {
    setServer(new Stream(this, outputstream));
  }

  /**
   * The canonical name may cost a reverse DNS lookup.
   */
  public String getHostName() throws UnknownHostException {
    Socket socket = ((Stream) getServer()).getSocket();
    // без сокета - имя приложения
    return socket == null ? Start.NAME : socket.getInetAddress().getCanonicalHostName();
  }
}
