/*
 * Contract shared by services and selectors: turn a server stream into a client stream, and
 * create, list, add and drop connections.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public interface  Element {

    public OutputStream get(OutputStream outputStream) throws IOException;

    public List<Connection> getConnections();

    public Connection getConnection();

    void add(Connection connection);

    void remove(Connection connection);
}
