package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.stream.Element;

/**
 * The relay of one UDP ASSOCIATE: it listens on a port of its own, and each datagram's reply side
 * is a socks stream without a socket whose connection's element is this relay, so that the
 * SwitchService sends the datagram to the address of the ASSOCIATE request, stream.
 */
class UDPInService extends valravan.hyperpool.stream.net.UDPInService
{
	Stream stream;

	UDPInService(int size)
	{
		super(null, size);
	}

	@Override
	public ElementMBean getElement()
	{
		return this;
	}

	@Override
	public OutputStream get(OutputStream outputstream)
		throws IOException
	{
		ServerStream server = new InServerStream(new Connection(this), outputstream, new Socket(null));
		server.mode = Stream.Mode.CONTENT;
		return ((Element)super.getElement()).get(server);
	}
}
