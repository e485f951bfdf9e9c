/*
 * Socks selector that points each connection's parsed client stream at the default line, chosen
 * together with the connection's server stream.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

public class DefSelector extends valravan.hyperpool.stream.net.DefSelector
{
	/**
	 * Each connection goes to the default line.
	 */
	@Override
	public OutputStream get(OutputStream outputstream)
		throws IOException
	{
		Stream stream = (Stream)super.get(outputstream);
		stream.outputstream = get(stream.connection.getServer(), getDef());
		return stream;
	}

	@Override
	public valravan.hyperpool.stream.Connection getConnection()
	{
		// Connections made here parse SOCKS in both directions.
		return new Connection(this);
	}
}
