/*
 * A connection whose sessions are new XMLSession instances.
 */
package valravan.hyperpool.stream.net.http.html;

class XMLConnection extends Connection {

	XMLConnection(Service service) {
		super(service);
	}

	@Override
	protected Session getSession() {
		return new XMLSession(this);
	}

}
