/*
 * A connection whose getSession() returns a new UnpackSession each time.
 */
package valravan.hyperpool.stream.net.http;

class UnpackConnection extends Connection{
	
	UnpackConnection(Service service) {
		super(service);
	}

	@Override
	protected Session getSession() {
		return new UnpackSession(this);
	}

}
