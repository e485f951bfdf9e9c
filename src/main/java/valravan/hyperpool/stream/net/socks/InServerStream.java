/*
 * Server stream tied to an accepted socket, returned by getSocket, whose stream field points back
 * to this stream.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.OutputStream;
import java.net.InetAddress;

import valravan.hyperpool.Start;

public class InServerStream extends ServerStream
{
	private Socket socket;

	public InServerStream(Connection connection, OutputStream outputstream, Socket socket)
	{
		super(connection, outputstream);
		this.socket = socket;
		this.socket.stream = this;
	}

	@Override
	public Socket getSocket()
	{
		return socket;
	}

	@Override
	public boolean isReverse()
	{
		InetAddress address = socket.getInetAddress();
		boolean reverse = !address.isLoopbackAddress() && !address.isSiteLocalAddress();
		Start.logger.finest("reverse:"+reverse);
		return reverse;
	}
}
