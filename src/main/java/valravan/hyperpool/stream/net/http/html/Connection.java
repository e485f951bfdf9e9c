/*
 * HTML-level connection whose sessions are plain html Session objects; FtpConnection overrides
 * getSession to supply its own.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.Element;

public class Connection extends valravan.hyperpool.stream.net.http.Connection {
  public Connection() {}
  
  public Connection(Element element) {
    super(element);
  }
  
  protected valravan.hyperpool.stream.net.http.Session getSession()
  {
    return new Session(this);
  }
}
