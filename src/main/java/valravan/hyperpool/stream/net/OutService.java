/*
 * Holds the target host, port, optional fixed address and socket timeout for outgoing connections.
 * get makes one OutConnection per call and sets the given stream as its server side. It then lets
 * the connection open the socket, registers it and returns its client stream.
 */
package valravan.hyperpool.stream.net;

public class OutService extends Service implements OutServiceMBean {
    transient int timeout;
    public java.net.InetAddress address;
    private String host;
    private int port;

    public OutService() {
    }

    public OutService(int timeout) {
        this.timeout = timeout;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setAttribute(String key, Object value) throws Exception {
        // Options must be an OutService; only its port and host are copied.
        if (key.equals(OPTIONS)) {
            setPort(((OutService)value).getPort());
            setHost(((OutService)value).getHost());
        }
        super.setAttribute(key, value);
    }

    public java.io.OutputStream get(java.io.OutputStream stream) throws java.io.IOException {
        Connection connection = new OutConnection(this);
        connection.setServer(stream);
        connection.setClient((java.io.OutputStream)null);
        add(connection);
        return connection.getClient();
    }
}
