package valravan.hyperpool.stream.net;

class OutConnection extends Connection {
    private java.net.Socket socket;

    OutConnection(valravan.hyperpool.stream.Element element){
        super(element);
    }

    /**
     * The argument is ignored. A socket to the service's address or host and port is opened, and
     * its input is pumped into the server stream. If that fails, the server stream stays open, so
     * that the caller can try again with it.
     */
    public void setClient(java.io.OutputStream stream) throws java.io.IOException {
        try {
            // A set address takes precedence over the host name.
            socket = ((OutService)element).address == null ? new java.net.Socket(((OutService)element).getHost(), ((OutService)element).getPort()) : new java.net.Socket(((OutService)element).address, ((OutService)element).getPort());
            socket.setSoTimeout(((OutService)element).timeout);
            Transfer.start(new java.io.BufferedInputStream(socket.getInputStream()), getServer());
            setClient(new SocketStream(this, new java.io.BufferedOutputStream(socket.getOutputStream()), new Socket(socket)));
        }
        catch (java.io.IOException ioe) {
            try {
                socket.close();
            }
            catch (Exception ie) {
            }
            throw ioe;
        }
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
