package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.Element;

class ContentConnection extends ContentSyncConnection {

    /**
     * -1 until the first request picks a route; probe is the connection used for HEAD probes.
     */
    int index = -1;

    Connection probe;
    
    ContentConnection(Element element) {
    	super(element);
    }
    
    protected Session getSession() {
        return new ContentSession(this);
    }

}
