/*
 * A connection whose getSession() returns a new BannersSession each time.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.Element;

class BannersConnection extends Connection{
	
	BannersConnection(Element element) {
		super(element);
	}

	@Override
	protected Session getSession() {
		return new BannersSession(this);
	}

}
