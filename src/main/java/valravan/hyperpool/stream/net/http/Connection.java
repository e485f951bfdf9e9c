/*
 * Keeps the list of sessions on a connection, in order of creation. setServer() makes a new
 * session through getSession(), which subclasses override, and appends it. setClient() then
 * attaches the client to the last session, so setServer must have run first.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;

public class Connection extends valravan.hyperpool.stream.net.Connection {

	private List<Session> sessions = new ArrayList<Session>();
	
	public Connection() {
	}		
	
    public Connection(Element element) {
    	super(element);
    }
    
	public void setClient(OutputStream os) throws IOException {
		// With no sessions, get(-1) throws IndexOutOfBoundsException.
		Session session = sessions.get(sessions.size() - 1);
		session.setClient(os);
		super.setClient((OutputStream) session.getClient());
	}

	public void setServer(OutputStream os) throws IOException {
		Session session = getSession();
		session.setServer(os);
		add(session);
		super.setServer((OutputStream) session.getServer());
	}
	
	public void add(Session session) {
		sessions.add(session);
		Start.logger.finest(element.getClass().getName() + ":sessions.size:" + sessions.size());
	}

	public void remove(Session session) {
		sessions.remove(session);		
		Start.logger.finest(element.getClass().getName() + ":sessions.size:" + sessions.size());
	}

    protected Session getSession() {
        return new Session(this);
    }
    
	public List<Session> getSessions() {
		// This is the live list, not a copy.
		return sessions;
	}

}
