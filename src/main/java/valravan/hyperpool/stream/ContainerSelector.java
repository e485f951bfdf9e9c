/*
 * Joins an internal Service and an external Selector into one selector. A stream handed to get
 * becomes the server side of a new connection, and the internal service supplies the client side.
 * start links the internal service to the external selector if it has no element yet, then starts
 * external before internal; stop follows the same order. Group changes, ID lookups and
 * added/removed calls go to the external selector, and the null checks let group and index calls
 * arrive before it is set.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.GroupMBean;

public class ContainerSelector extends Selector  {

    private Service internal;
    private Selector external;

    public ContainerSelector() {
    }

    /**
     * The internal service gets the server-side Stream wrapper as its target, so bytes it produces
     * pass through this connection; the connection is registered before the client side is
     * returned.
     */
    public OutputStream get(OutputStream outputStream) throws IOException {
        Connection connection=getConnection();
        connection.setServer(outputStream);
        connection.setClient(internal.get(connection.getServer()));
        add(connection);
        return connection.getClient();
    }

    public Service getInternal() {
        return internal;
    }

    public void setInternal(Service internal) {
        this.internal=internal;
    }

    public Selector getExternal() {
        return external;
    }

    public void setExternal(Selector selector) {
        this.external=selector;
    }

    /**
     * internal.getElement() must already work here, so internal has to be set before start.
     */
    public void start() throws Exception {
        // The link from internal to external is not saved with the model, so it is made here.
        if(internal.getElement() == null)
            internal.setElement(external);
        external.start();
        internal.start();    
    }

    public void stop() throws Exception {
        external.stop();
        internal.stop();
    }

    public void setGroup(GroupMBean group) {
        if(external != null)
            external.setGroup(group);
        super.setGroup(group);
    }

    /**
     * Unlike the other forwarding methods, this needs external to be set.
     */
    public int getID() {
        return external.getID();
    }

    /**
     * The index change reaches the external selector first, then this selector's own handling.
     */
    public void added(int i) {
        if(external != null)
            external.added(i);
        super.added(i);
    }

    public void removed(int i) {
        if(external != null)
            external.removed(i);
        super.removed(i);
    }
}
