/*
 * A service whose getConnection() returns a new UnpackConnection bound to this service.
 */
package valravan.hyperpool.stream.net.http;

public class UnpackService extends Service implements UnpackServiceMBean{

	@Override
	public Connection getConnection() {
		return new UnpackConnection(this);
	}

}
