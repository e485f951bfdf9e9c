/*
 * Connection whose sessions are BaseSession, giving file-backed request streams and recording
 * response streams.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

class BaseConnection extends Connection {

    BaseConnection(Element element) {
    	super(element);
    }
    
    protected Session getSession() {
        return new BaseSession(this);
    }
    
}
