/*
 * Connection for one accepted socket: its server stream holds that socket, and closing the
 * connection closes the socket before the base close runs.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class InConnection extends Connection
{
	private java.net.Socket socket;

	InConnection(Element element, java.net.Socket socket)
	{
		super(element);
		this.socket = socket;
	}

	@Override
	public void setClient(OutputStream outputstream)
		throws IOException
	{
		super.setClient(new InClientStream(this, outputstream));
	}

	@Override
	public void setServer(OutputStream outputstream)
	{
		// InServerStream sets this wrapper's stream field to itself.
		setServer(new InServerStream(this, outputstream, new Socket(socket)));
	}

	@Override
	public void close()
	{
		try { socket.close(); } catch(Exception e) {}
		super.close();
	}
}
