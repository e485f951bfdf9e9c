package valravan.hyperpool.stream.net.socks;

public class ListSelector extends valravan.hyperpool.stream.net.ListSelector
{
	@Override
	public valravan.hyperpool.stream.Connection getConnection()
	{
		return new Connection(this);
	}
}
