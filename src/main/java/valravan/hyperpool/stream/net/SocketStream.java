package valravan.hyperpool.stream.net;

import valravan.hyperpool.Start;

public class SocketStream extends Stream {
    private Socket socket;

    public SocketStream(Connection connection, java.io.OutputStream stream, Socket socket) {
        super(connection, stream);
        this.socket = socket;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Reverse means the peer is neither loopback nor site-local, that is, outside the local
     * network.
     */
    public boolean isReverse() {
        java.net.InetAddress address = socket.getInetAddress();
        boolean isReverse = !address.isLoopbackAddress() && !address.isSiteLocalAddress();
        Start.logger.finest("reverse:" + isReverse);
        return isReverse;
    }
}
