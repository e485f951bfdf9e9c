/*
 * Turns links in a fetched reply into new task entries: TaskStream parses the reply, PathStream
 * resolves each link against the request, and add puts the resulting URL into the task at a crawl
 * level.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.net.http.PathStream;

class TaskSession extends Session {

	TaskSession(Connection connection) {
		super(connection);
	}
        
        @Override
	public void setServer(OutputStream outputStream) {
		setServer(new TaskStream(this));
	}

	@Override
	public void setClient(OutputStream outputStream) {
		setClient(new PathStream(this, outputStream));
	}

	void add(String s) throws IOException {
		((Task) connection.element).add(((PathStream) getClient()).getURL(s), ((TaskConnection) connection).level);
	}

	void src(String s) throws IOException {
		add(s);
	}

	/**
	 * Follows a link one level deeper only while below the task's level limit, and only for
	 * relative non-anchor links or http and ftp URLs that start with the task's start URL.
	 */
	void href(String s) throws IOException {
		if (((TaskConnection) connection).level < ((Task) connection.element).getLevel()) {
			boolean follow;
			if (s.indexOf(':') == -1) {
				follow = !s.startsWith("#");
			} else {
				follow = s.startsWith("http:") || s.startsWith("ftp:");
			}
			if (follow) {
				String url = ((PathStream) getClient()).getURL(s);
				if (url.startsWith(((Task) connection.element).getStart())) {
					((Task) connection.element).add(url, ((TaskConnection) connection).level + 1);
				}
			}
		}
	}

}
