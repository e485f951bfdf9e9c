/*
 * Connection for the HEAD probes of content routing; its sessions are ContentHeadSession.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

class ContentHeadConnection extends ContentSyncConnection {

    ContentHeadConnection(Element element) {
    	super(element);
    }

    protected Session getSession() {
        return new ContentHeadSession(this);
    }

}
