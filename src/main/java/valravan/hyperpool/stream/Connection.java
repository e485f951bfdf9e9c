/*
 * Pairs a client Stream and a server Stream that belong to one Element. The OutputStream setters
 * wrap raw streams in Stream objects bound to this connection. Closing the client stream removes
 * the whole connection from its element, while closing the server stream has no effect here.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

public class Connection {

    private Stream client, server;

    public void setClient(Stream client){
        this.client=client;
    }

    public Stream getClient() {
        return client;
    }

    public void setServer(Stream server) {
        this.server=server;
    }

    public Stream getServer() {
        return server;
    }

    public Element element;

    public Connection() {
    }

    public Connection(Element element) {
        this.element = element;
    }

    public void setClient(OutputStream client) throws IOException  {
        setClient(new Stream(this, client));
    }

    public void setServer(OutputStream server) throws IOException {
        setServer(new Stream(this, server));
    }

    /**
     * Only the client side ends the connection; a call for the server stream is ignored.
     */
    protected void close(Stream s) {
        if (s == client)
            close();
    }

    /**
     * Needs element to be set, which the no-argument constructor does not do.
     */
    public void close() {
        element.remove(this);
    }
}
