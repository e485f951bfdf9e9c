/*
 * Connection for an accepted socket: the server side writes through an InStream on that socket,
 * and close shuts the socket, ignoring errors, before closing the connection.
 */
package valravan.hyperpool.stream.net;

import java.net.InetAddress;

class InConnection extends Connection {
    private java.net.Socket socket;
    InetAddress address;

    InConnection(valravan.hyperpool.stream.Element element, java.net.Socket socket) {
        super(element);
        this.socket = socket;
        address = socket.getInetAddress();
    }

    public void setServer(java.io.OutputStream stream) {
        setServer(new InStream(this, stream, socket));
    }

    public void close(){
        try {
            socket.close();
        }
        catch (Exception ex) {
        }
        super.close();
    }
}
