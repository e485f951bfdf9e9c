/*
 * Server side of a POP3 connection. It writes +OK and -ERR replies and multi-line bodies, and it
 * parses raw reply lines back into those calls according to the mode. ok takes the client stream's
 * mode, so the lines after it are read as that command's listing, message or UIDL lines. footer
 * and err return to MSG mode.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

import valravan.hyperpool.Start;

public class ServerStream extends Stream
{
 public ServerStream(){}
 public ServerStream(Connection connection,OutputStream os){super(connection,os);}
 public void list(int id,long size)throws IOException{super.line(String.valueOf(id)+' '+String.valueOf(size));}
 public void uidl(int id,String s)throws IOException{super.line(String.valueOf(id)+' '+s);}
 public void data(String s)throws IOException{super.line(s);}
 public void footer()throws IOException{super.line(".");mode=Mode.MSG;}
 public static final String FOOTER=".";
 public static final String OK="+OK";
 public static final String ERR="-ERR";
 public void ok(String s)throws IOException
 {
  super.line(OK+' '+s);
  Stream client=(Stream)connection.getClient();
  // With no client yet, the mode stays as it was.
  if(client!=null)mode=client.mode;
 }
 public void err(String s)throws IOException{super.line(ERR+' '+s);mode=Mode.MSG;}
 protected void line(String s)throws IOException
 {
  Start.logger.finest("mode before line:"+mode);
  if(mode==Mode.LIST)
  {
   if(s.equals(FOOTER))footer();
   else
   {
    StringTokenizer st=new StringTokenizer(s);
    list(Integer.parseInt(st.nextToken()),Long.parseLong(st.nextToken()));
   }
  }
  else
  if((mode==Mode.RETR)||(mode==Mode.TOP))
  {
   if(s.equals(FOOTER))footer();
   else data(s);
  }
  else
  if(mode==Mode.UIDL)
  {
   if(s.equals(FOOTER))footer();
   else
   {
    StringTokenizer st=new StringTokenizer(s);
    uidl(Integer.parseInt(st.nextToken()),st.nextToken());
   }
  }
  else
  {
   StringTokenizer st=new StringTokenizer(s);
   String keyword=st.nextToken();
   String line;
   // The rest of the line is rejoined with single spaces, so "+OK  2   320" becomes ok("2 320").
   line=st.hasMoreTokens()?st.nextToken():"";
   while(st.hasMoreTokens())line+=' '+st.nextToken();
   // Any keyword other than +OK, in any letter case, is sent on as an error.
   if(keyword.equalsIgnoreCase(OK))ok(line);
   else err(line);
  }
  Start.logger.finest("mode after line:"+mode);
 }
}
