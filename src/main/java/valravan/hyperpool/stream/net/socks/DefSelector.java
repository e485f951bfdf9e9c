package valravan.hyperpool.stream.net.socks;

public class DefSelector extends valravan.hyperpool.stream.net.DefSelector
{
	@Override
	public valravan.hyperpool.stream.Connection getConnection()
	{
		return new Connection(this);
	}
}
