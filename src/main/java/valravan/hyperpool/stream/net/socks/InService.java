/*
 * Accepting socks service that makes one InConnection per socket and keeps size for the UDP relays
 * its ASSOCIATE requests open.
 */
package valravan.hyperpool.stream.net.socks;

public class InService extends valravan.hyperpool.stream.net.InService
{
	int size;

	public InService() {}

	public InService(String msg, int timeout, int size)
	{
		super(msg, timeout);
		this.size = size;
	}

	@Override
	protected Connection getConnection(java.net.Socket socket)
	{
		return new InConnection(this, socket);
	}
}
