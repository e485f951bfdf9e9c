/*
 * Listens on a TCP port and serves each accepted socket as a connection whose client stream comes
 * from the service's element. A listener opens only when timeout is positive. run then accepts on
 * one new thread per socket, or, with MC positive, on MC threads that each serve sockets one after
 * another. Changing the port or stopping closes the listener and the clients of all open
 * connections.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.text.MessageFormat;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;

public class InService extends Service implements Runnable, InServiceMBean {
    private String msg;
    /**
     * Read timeout in milliseconds for accepted sockets; zero or less means setPort opens no
     * listener.
     */
    public int timeout;
    private java.net.ServerSocket serversocket;
    private int port;
    private static int MC;

    public InService() {
    }

    public InService(int timeout) {
        this(null, timeout);
    }

    public InService(String msg, int timeout) {
        this.timeout = timeout;
        this.msg = msg;
    }

    /**
     * For "init" the value is ignored and the local host address is stored; any other key takes an
     * Integer port and opens its listener first.
     */
    public void setAttribute(String key, Object value) throws Exception {
        if (key.equals("init")) {
            super.setAttribute(key, InetAddress.getLocalHost().getHostAddress());
        }
        else {
            setPort((Integer)value);
            super.setAttribute(key, value);
        }
        // In both branches, a missing listener is reported as a BindException formatted from msg
        // with the port, or the port alone without msg.
        if (serversocket == null) {
            throw new BindException(msg == null ? String.valueOf(port) : MessageFormat.format(msg, new Object[] {Integer.valueOf(port)}));
        }
    }

    public void setPort(int port) throws IOException {
        // A listener already on this port keeps it, with its connections.
        if (serversocket != null && port == this.port) {
            return;
        }
        this.port = port;
        if (timeout > 0) {
            if(serversocket != null) {
                // The old listener and all its connections are closed before the new port is
                // bound.
                close();
            }
            try {
                serversocket = new java.net.ServerSocket(port);
                new Thread(this).start();
            }
            catch (BindException re) {
                // Without msg the bind failure reaches the caller; with msg it is printed and the
                // listener stays null, so setAttribute reports it.
                if(msg == null) {
                    throw re;
                }
                System.out.println(MessageFormat.format(msg, new Object[] {Integer.valueOf(port)}) + ": " + re.getMessage());
            }
        }
    }

    public int getPort() {
        return port;
    }

   public void run() {
        if(MC > 0) {
            // Each ReTrans serves one socket at a time, so MC bounds how many are served at once.
            for (int i = 0; i < MC; i++) {
                new ReTrans().start();
            }
        }
        else {
            try {
                while (serversocket != null) {
                    // Closing the listener makes accept throw, which ends this loop quietly.
                    new Trans(serversocket.accept()).start();
                }
            }
            catch (java.io.IOException ex) {
            }
        }
    }

    protected valravan.hyperpool.stream.Connection getConnection(java.net.Socket socket) {
        return new InConnection(this, socket);
    }

    public void stop() throws Exception {
        close();
        super.stop();
    }

    private void close() throws IOException {
        try {
            serversocket.close();
        }
        catch (Exception ex) {
        }
        serversocket = null;
        // Ends only when closing each client takes its connection out of getConnections().
        while (getConnections().size() > 0) {
            getConnections().get(0).getClient().close();
        }
    }

    private class Trans extends Thread {
        private java.net.Socket socket;

        public Trans(java.net.Socket socket) {
            this.socket = socket;
        }
        public void run() {
            try {
                // Counts distinct remote addresses among the open connections and drops this
                // socket once they reach Start.MU: with Start.MU 2 and connections from A, A and
                // B, the count is 2 and the socket is closed unserved.
                if (Start.MU > 0) {
                    java.util.Set set = new java.util.HashSet();
                    for(valravan.hyperpool.stream.Connection co: getConnections()){
                        set.add(((Stream)co.getServer()).getSocket().getInetAddress());
                    }
                    Start.logger.finest(getClass().getName() + ":set.size:" + set.size());
                    if (set.size() >= Start.MU) {
                        return;
                    }
                }
                valravan.hyperpool.stream.Connection connection = getConnection(socket);
                socket.setSoTimeout(timeout);
                // The server side must be set first, because the element builds the client from
                // it.
                connection.setServer(new java.io.BufferedOutputStream(socket.getOutputStream()));
                connection.setClient(((Element)getElement()).get(connection.getServer()));
                InService.this.add(connection);
                // Socket input is pumped into the client; the finally block closes the socket once
                // this returns or throws.
                Transfer.run(new java.io.BufferedInputStream(socket.getInputStream()), connection.getClient());
            }
            catch (valravan.hyperpool.stream.BreakException re) {
            }
            catch (Exception ex) {
                valravan.hyperpool.Start.logger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
            }
            finally {
                try {
                    socket.close();
                }
                catch (Exception ex) {
                }
            }
        }
    }

    private class ReTrans extends Thread {
        public void run() {
            try {
                while (serversocket != null) {
                    (new Trans(serversocket.accept())).run();
                }
            }
            catch (java.io.IOException ex) {
            }
        }
    }

}
