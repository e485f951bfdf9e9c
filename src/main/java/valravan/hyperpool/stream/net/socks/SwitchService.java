/*
 * Ends SOCKS here: a datagram from a relay goes on through a UDPOutService to the address of its
 * ASSOCIATE request, and any other stream gets a SwitchConnection that replies and reaches the
 * target itself.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import valravan.hyperpool.stream.net.OutService;
import valravan.hyperpool.stream.net.UDPOutService;

public class SwitchService extends Service implements SwitchServiceMBean
{
	int timeout;
	int size;

	public SwitchService() {}

	public SwitchService(int timeout, int size)
	{
		this.timeout = timeout;
		this.size = size;
	}

	@Override
	public OutputStream get(OutputStream outputstream)
		throws IOException
	{
		Stream clientstream = new Stream(null, outputstream);
		Socket socket = (Socket)clientstream.getSocket();

		// No underlying socket marks a relayed datagram; the UDPInService behind it kept the
		// ASSOCIATE request's stream.
		if(socket.socket == null)
		{
			OutService service = new UDPOutService(timeout, size);
			Stream stream = ((UDPInService)socket.stream.connection.element).stream;
			if(stream.getType() == 3) service.setHost(new String(stream.getAddress()));
			else service.address = InetAddress.getByAddress(stream.getAddress());
			service.setPort(stream.getPort());
			return service.get(outputstream);
		}

		Connection connection = new SwitchConnection(this);
		// The server side is set first, as SwitchStream replies through connection.getServer().
		connection.setServer(outputstream);
		connection.setClient((OutputStream)null);
		add(connection);
		return connection.getClient();
	}
}
