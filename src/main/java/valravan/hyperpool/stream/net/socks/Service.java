/*
 * Socks service whose connections parse both directions as SOCKS.
 */
package valravan.hyperpool.stream.net.socks;

public class Service extends valravan.hyperpool.stream.net.Service
{
	@Override
	public valravan.hyperpool.stream.Connection getConnection()
	{
		return new Connection(this);
	}
}
