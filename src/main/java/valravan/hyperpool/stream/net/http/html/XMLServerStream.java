/*
 * A server stream that lets another thread block in waitEnd until end has run; an interrupt ends
 * the wait early.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.OutputStream;

import valravan.hyperpool.stream.net.http.ServerStream;

public class XMLServerStream extends ServerStream {

	XMLServerStream(Session session, OutputStream outputStream) {
		super(session, outputStream);
	}

        @Override
	public synchronized void end() {
		super.end();
		notifyAll();
	}

	public synchronized void waitEnd() {
		if (!isEnd)
			try {
				wait();
			} catch (InterruptedException e) {
			}
	}

}
