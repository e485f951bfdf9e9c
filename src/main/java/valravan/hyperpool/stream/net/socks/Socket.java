/*
 * Socket wrapper whose stream field links back to its socks stream.
 */
package valravan.hyperpool.stream.net.socks;

public class Socket extends valravan.hyperpool.stream.net.Socket
{
	public Stream stream;

	public Socket(java.net.Socket socket)
	{
		super(socket);
	}
}
