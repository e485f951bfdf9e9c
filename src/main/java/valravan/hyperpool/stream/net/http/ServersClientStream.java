/*
 * Client stream that routes each request to a server chosen by the request's host. On each request
 * line it asks the selector to seek the host and looks up the host's index. When that index
 * differs from the current one, it reconnects and opens a new output to the server at that index.
 * Body bytes are counted per index before they are forwarded.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import valravan.hyperpool.Element;
import valravan.hyperpool.stream.ControlListSelectorMBean;
import valravan.hyperpool.stream.ListSelectorMBean;

class ServersClientStream extends ClientStream
{
  ServersClientStream(Session session, OutputStream os)
  {
    super(session, os);
  }

  public void head(String method, String file, String version) throws IOException
  {
    URL url;
    try
    {
      url = new URL(file);
    }
    catch(MalformedURLException mue)
    {
      url = new URL("https://" + file);
    }
    Object host = key(url);
    ((Element)connection.element).sendAttribute(ControlListSelectorMBean.SEEK, host);
    int index = ((ListSelectorMBean)connection.element).getIndex(host);
    // index starts at -1, so the first request always opens an output.
    if(((ServersConnection)connection).index != index)// different destination: switch to another server
    {
      // When no output exists yet, there is nothing to reconnect.
      if(outputstream != null)
        reconnect();
      ((ServersConnection)connection).index = index;
      outputstream = ((valravan.hyperpool.stream.Selector)connection.element).get(connection.getServer(), index);
    }
    super.head(method, file, version);
  }

  /**
   * The value that the lines' lists hold: here the host.
   */
  protected Object key(URL url)
  {
    return url.getHost();
  }

  public void content(int i) throws IOException
  {
    // Directions mirror ServersServerStream: on a reversed connection, bytes on this side count as
    // server writes.
    if(((ServersConnection)connection).isReverse)
      ((DefSelector)connection.element).serverwrite(((ServersConnection)connection).index);
    else
      ((DefSelector)connection.element).clientwrite(((ServersConnection)connection).index);
    super.content(i);
  }

}
