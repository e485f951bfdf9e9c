/*
 * Stream-level selector that routes a stream to one member of its group and tracks the open
 * connections. The client-facing get builds a connection with a null client, leaving subclasses to
 * pick a target afterwards. The index-based get hands the stream to the chosen member and then
 * records the connection. The connection list changes only under the selector's lock.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.LineMBean;
import valravan.hyperpool.Start;

public class Selector extends valravan.hyperpool.Selector implements
        Element {

    private transient List<Connection> connections = new ArrayList<Connection>();

    /*
     * start connection from client
     */
    @Override
    public OutputStream get(OutputStream stream) throws IOException {
        Connection connection = getConnection();
        connection.setServer(stream);
        // The client starts from null. TimeSelector and TrySelector then attach its target through
        // the index-based get.
        connection.setClient((OutputStream) null);
        return connection.getClient();
    }

    /*
     * start connection from other
     */
    public OutputStream get(Stream stream, int index) throws IOException {
        // The index picks a line of the group, and that line's object must be an Element. If the
        // member throws IOException, the exception propagates before the connection is recorded,
        // which lets TrySelector move on to the next member.
        OutputStream outputStream = ((Element) ((LineMBean) getGroup()
                .getObjects().get(index)).getObject()).get(stream);
        add(stream.connection);
        return outputStream;
    }

    @Override
    public Connection getConnection() {
        return new Connection(this);
    }

    @Override
    public synchronized void add(Connection connection) {
        connections.add(connection);
        Start.logger.finest(getClass().getName() + ":connections.size:"
                + connections.size());
    }

    @Override
    public List<Connection> getConnections() {
        // The live list is returned, not a copy.
        return connections;
    }

    @Override
    public synchronized void remove(Connection connection) {
        connections.remove(connection);
        Start.logger.finest(getClass().getName() + ":connections.size:"
                + connections.size());
    }
}
