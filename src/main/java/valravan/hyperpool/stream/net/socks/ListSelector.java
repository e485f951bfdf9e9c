package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

public class ListSelector extends valravan.hyperpool.stream.net.ListSelector
{
	/**
	 * Each connection goes to the line whose list holds the client's host name, else to the
	 * default line.
	 */
	@Override
	public OutputStream get(OutputStream outputstream)
		throws IOException
	{
		Stream stream = (Stream)super.get(outputstream);
		stream.outputstream = get(stream.connection.getServer(), getIndex(((Connection)stream.connection).getHostName()));
		return stream;
	}

	@Override
	public valravan.hyperpool.stream.Connection getConnection()
	{
		return new Connection(this);
	}
}
