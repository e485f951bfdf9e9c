/*
 * Wraps either a live socket or a fixed address; getInetAddress gives the socket's remote address
 * when there is a socket, else the stored address, else null.
 */
package valravan.hyperpool.stream.net;

public class Socket{
    public java.net.Socket socket;
    private java.net.InetAddress address;

    public Socket(java.net.Socket socket) {
        this.socket = socket;
    }

    public Socket(java.net.InetAddress address){
        this.address = address;
    }

    public java.net.InetAddress getInetAddress() {
        if (socket != null) {
            return socket.getInetAddress();
        }
        else if (address != null) {
            return address;
        }
        return null;
    }
}
