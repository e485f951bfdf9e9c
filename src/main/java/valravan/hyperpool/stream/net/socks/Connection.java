/*
 * Socks connection whose client and server outputs are wrapped in ClientStream and ServerStream,
 * so bytes in both directions are parsed as SOCKS before they pass on.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

public class Connection extends valravan.hyperpool.stream.net.Connection
{
	public Connection() {}

	public Connection(Element element)
	{
		super(element);
	}

	@Override
	public void setClient(OutputStream outputstream)
		throws IOException
	{
		setClient(new ClientStream(this, outputstream));
	}

	@Override
	public void setServer(OutputStream outputstream)
		throws IOException
	{
		setServer(new ServerStream(this, outputstream));
	}
}
