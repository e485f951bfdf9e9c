/*
 * Two running counters, client and server, for one statistics row; only the increments are
 * synchronized, so connections sharing one instance can each add one concurrently.
 */
package valravan.hyperpool.stream.net;

import java.io.Serializable;

public class StatValues implements Serializable {
	private long serverSize;
	private long clientSize;

	public long getClientSize() {
		return clientSize;
	}

	public void setClientSize(long size) {
		clientSize = size;
	}

	synchronized void clientInc() {
		clientSize++;
	}

	public long getServerSize() {
		return serverSize;
	}

	public void setServerSize(long size) {
		serverSize = size;
	}

	synchronized void serverInc() {
		serverSize++;
	}
}
