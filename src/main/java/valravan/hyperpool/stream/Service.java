/*
 * Stream-level service that wraps the stream it receives in a connection and passes the
 * connection's server side to the element it wraps. It returns the client side, which is the
 * stream that element returns. Each connection built this way is recorded, and the list changes
 * only under the service's lock.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.Start;

public class Service extends valravan.hyperpool.Service implements Element {

	private transient List<Connection> connections = new ArrayList<Connection>();

	@Override
	public OutputStream get(OutputStream stream) throws IOException {
		Connection connection = getConnection();
		connection.setServer(stream);
		// If the wrapped element throws here, the connection is never recorded.
		connection.setClient(((Element) getElement()).get(connection.getServer()));
		add(connection);
		return connection.getClient();
	}

	@Override
	public Connection getConnection() {
		return new Connection(this);
	}

	@Override
	public synchronized void add(Connection connection) {
		connections.add(connection);
		Start.logger.finest(getClass().getName() + ":connections.size:" + connections.size());
	}

	@Override
	public synchronized void remove(Connection connection) {
		connections.remove(connection);
		Start.logger.finest(getClass().getName() + ":connections.size:" + connections.size());
	}

	@Override
	public List<Connection> getConnections() {
		// The live list is returned, not a copy.
		return connections;
	}
}
