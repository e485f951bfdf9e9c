/*
 * Receives link targets found in the current page and queues them in the task, but only while the
 * page's file starts with the task's start prefix.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;

import valravan.hyperpool.stream.net.http.PathStream;

class AnalyzerSession extends TaskSession{
	
	AnalyzerSession(Connection connection) {
		super(connection);
	}

	/**
	 * Resources named by src are queued at the current page's level, with no depth limit.
	 */
	void src(String string) throws IOException{
		if (getClient().getFile().startsWith(((Task)connection.element).getStart()))
			((Task)connection.element).add(((PathStream)getClient()).getURL(string), ((TaskConnection)connection).level);
	}

	/**
	 * Links named by href are queued one level deeper, and only while the current level is below
	 * the task's maximum. With a maximum of 2, a page at level 1 queues at level 2; a page at
	 * level 2 queues nothing.
	 */
	void href(String string) throws IOException{
		if (((TaskConnection)connection).level < ((Task)connection.element).getLevel())
			if (getClient().getFile().startsWith(((Task)connection.element).getStart()))
				((Task)connection.element).add(((PathStream)getClient()).getURL(string), ((TaskConnection)connection).level + 1);
	}
			
}
