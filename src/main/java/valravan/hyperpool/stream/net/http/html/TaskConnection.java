/*
 * Connection of a Task that makes one GET request for its address and level per run(), then, when
 * its session ends, asks the Task for the next record and reuses itself.
 */
package valravan.hyperpool.stream.net.http.html;

import java.net.URL;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;
import valravan.hyperpool.stream.net.http.ClientStream;

class TaskConnection extends Connection implements Runnable
{
    TaskConnection(Element element)
    {
        super(element);
    }

    String address;

    int level;

    @Override
    protected valravan.hyperpool.stream.net.http.Session getSession()
    {
        return new TaskSession(this);
    }

    @Override
    public void run()
    {
        try
        {
            URL url = new URL(address);
            ((ClientStream) getClient().outputstream).head("GET",
            		"".equals(url.getFile())
            		? address + "/"
            		: address, "HTTP/1.1");
            ((ClientStream) getClient().outputstream).field("Host",
            		url.getAuthority());
            ((ClientStream) getClient().outputstream).field("User-Agent",
            		Start.SYSTEM_NAME + "/" + Start.VERSION);
            ((ClientStream) getClient().outputstream).header();
            getClient().flush();
        }
        catch (Exception e)
        {
            // Any failure, such as a malformed address, closes the client.
            try {getClient().close();} catch (Exception ex) {}
        }
    }

    @Override
    public void remove(valravan.hyperpool.stream.net.http.Session session) 
    {
    	super.remove(session);
        try
        {
            // The next record is taken only while the client output is still open and the server
            // stream is not closed; element is the Task that made this connection.
            if(getClient().outputstream != null && !((TaskStream) session.getServer()).closed)
                ((Task) element).action(this);
        }
        catch (Exception e) {}
    }
}
