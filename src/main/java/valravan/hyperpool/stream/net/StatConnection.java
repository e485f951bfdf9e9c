/*
 * Wraps both sides in counting streams; setServer also records whether the server stream is
 * reversed and the client host name. sv must be set before any byte passes.
 */
package valravan.hyperpool.stream.net;

class StatConnection extends Connection {
    boolean isReverse;
    String client;
    StatValues sv;

    StatConnection(valravan.hyperpool.stream.Element element){
        super(element);
    }

    public void setClient(java.io.OutputStream stream) throws java.io.IOException {
        setClient(new StatClientStream(this, stream));
    }

    public void setServer(java.io.OutputStream stream) throws java.io.IOException {
        setServer(new StatServerStream(this, stream));
        isReverse = getServer().isReverse();
        client = getHostName();
    }
}
