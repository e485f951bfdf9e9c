/*
 * Rewrites the server's greeting reply to carry method, then leaves the reply header and payload
 * to Stream.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

public class ServerStream extends Stream
{
	private int method;
	private int index;

	public ServerStream() {}

	public ServerStream(Connection connection, OutputStream outputstream)
	{
		super(connection, outputstream);
	}

	public void setMethod(int value)
	{
		method = value;
	}

	public int getMethod()
	{
		return method;
	}

	@Override
	public void write(int b)
		throws IOException
	{
		if(mode == Mode.AUTH)
		{
			// Byte 1 is the server's chosen method: [5, 2] with method 0 goes on as [5, 0].
			if(index == 1) auth(new byte [] {(byte)method});
			index++;
		}
		else super.write(b);
	}
}
