/*
 * Connection for FTP requests; each session it makes is an FtpSession.
 */
package valravan.hyperpool.stream.net.http.html;

class FtpConnection extends Connection
{
  FtpConnection(Service service)
  {
    super(service);
  }
  
  protected valravan.hyperpool.stream.net.http.Session getSession()
  {
    return new FtpSession(this);
  }
}
