/*
 * Server-side stream over an accepted socket; closing it starts a thread that closes the
 * connection's client, so this close does not wait on it.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;

class InStream extends SocketStream {
    InStream(Connection connection, java.io.OutputStream stream, java.net.Socket socket) {
        super(connection, stream, new Socket(socket));
    }


    public void close() throws IOException {
        new Thread(){
            public void run(){
                try {
                    connection.getClient().close();
                }
                catch (Exception ex) {
                }
            }
        }.start();

        super.close();
    }

}
