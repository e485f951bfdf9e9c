/*
 * Client stream of accepted socks connections that opens a UDP relay on an ASSOCIATE request and
 * closes it along with the stream.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;

class InClientStream extends ClientStream
{
	UDPInService service;

	InClientStream(Connection connection, OutputStream outputstream)
	{
		super(connection, outputstream);
	}

	@Override
	public void head(int command, int type, byte [] address, int port)
		throws IOException
	{
		Start.logger.finest("command:"+command+" type:"+type+" address:"+(type == 3? address:InetAddress.getByAddress(address))+" port:"+port);
		// Command 3 is UDP ASSOCIATE: the relay is built before super.head forwards the request,
		// since SwitchStream reads its port for the reply, and it keeps this stream so
		// SwitchService can address each datagram.
		if(command == 3)
		{
			service = new UDPInService(((InService)connection.element).size);
			service.setElement(((valravan.hyperpool.Service)connection.element).getElement());
			service.setPort(0);
			if(service.socket == null) throw new BreakException();
			service.socket.setSoTimeout(((InService)connection.element).timeout);
			service.stream = this;
		}
		super.head(command, type, address, port);
	}

	@Override
	public void close()
		throws IOException
	{
		try { service.socket.close(); } catch(Exception e) {}
		super.close();
	}
}
