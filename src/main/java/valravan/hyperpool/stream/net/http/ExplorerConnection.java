/*
 * Made by ExplorerService for each connection, so its sessions can cast the element to that
 * service.
 */
package valravan.hyperpool.stream.net.http;

/**
 * Connection whose sessions are ExplorerSession.
 */
class ExplorerConnection extends Connection {

    ExplorerConnection(ExplorerService service) {
    	super(service);
    }

    protected Session getSession() {
        return new ExplorerSession(this);
    }

}
