/*
 * Parses the client's SOCKS greeting, then hands request and payload bytes to Stream; the greeting
 * goes on through auth once its last method byte arrives.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

public class ClientStream extends Stream
{
	private byte [] auth;
	private int index;

	public ClientStream() {}

	public ClientStream(Connection connection, OutputStream outputstream)
	{
		super(connection, outputstream);
	}

	public void setAuth(byte [] value)
	{
		auth = value;
	}

	public byte [] getAuth()
	{
		return auth;
	}

	@Override
	public void write(int b)
		throws IOException
	{
		if(mode == Mode.AUTH)
		{
			if(index == 1) auth = new byte [b];
			else if(index > 1)
			{
				auth[index - 2] = (byte)b;
				// Byte 1 is the method count n and method k sits at index k+1, so with n=2 the
				// greeting ends at index 3 and data becomes [2, m1, m2].
				if(index == auth.length + 1)
				{
					byte [] data = new byte [auth.length+1];
					data[0] = (byte)auth.length;
					System.arraycopy(auth, 0, data, 1, auth.length);
					auth(data);
				}
			}
			index++;
		}
		else super.write(b);
	}
}
