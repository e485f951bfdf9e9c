/*
 * Joins an internal Service and an external Service into one service. get builds a connection
 * whose server side is the given stream and whose client side comes from the internal service.
 * start links internal to external when internal has no element, then starts external before
 * internal; stop uses the same order. The element is passed on to the external service, and the ID
 * is kept here rather than taken from either part.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.ElementMBean;

public class ContainerService extends Service  {

    private Service internal;
    private Service external;
    private int id;

    public ContainerService() {
    }

    /**
     * Same connection path as ContainerSelector.get: server stream first, then the internal client
     * built on it, then registration.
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

    public Service getExternal() {
        return external;
    }

    public void setExternal(Service service) {
        this.external=service;
    }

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

    /**
     * The external service takes the element first so it is in place before this container records
     * it.
     */
    public void setElement(ElementMBean element) {
        if(external != null)
            external.setElement(element);
        super.setElement(element);
    }

    public void setID(int id) {
        this.id=id;
    }

    public int getID() {
        return id;
    }
}
