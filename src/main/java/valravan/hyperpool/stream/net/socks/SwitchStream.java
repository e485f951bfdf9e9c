/*
 * Answers the SOCKS client itself instead of an upstream server: it accepts with no
 * authentication, then runs CONNECT, BIND or UDP ASSOCIATE and replies through the connection's
 * server stream. Until CONNECT or BIND sets outputstream to the target socket, client bytes go to
 * the NullStream; Transfer then copies the target's bytes back.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.Transfer;

class SwitchStream extends ClientStream
{
	private java.net.Socket socket;
	private ServerSocket serversocket;

	SwitchStream(Connection connection)
	{
		super(connection, new NullStream());
	}

	@Override
	public void auth(byte [] auth)
		throws IOException
	{
		// Replies [0x05, 0x00], the no-authentication method, whatever the client offered; the
		// greeting written by super.auth goes to the NullStream.
		connection.getServer().write(0x05);
		connection.getServer().write(0x00);
		connection.getServer().flush();
		super.auth(auth);
	}

	@Override
	public void head(int command, int type, byte [] address, int port)
		throws IOException
	{
		// Stores the request and enters CONTENT; the header it writes goes to the NullStream.
		super.head(command, type, address, port);

		switch(command)
		{
		case 0x01: //connect
			try
			{
				socket = new java.net.Socket(type == 0x03? InetAddress.getByName(new String(address)):InetAddress.getByAddress(address), port);
				socket.setSoTimeout(((SwitchService)connection.element).timeout);
				outputstream = new BufferedOutputStream(socket.getOutputStream()); //request
				address = socket.getLocalAddress().getAddress();
				Start.logger.finest("address:"+InetAddress.getByAddress(address)+" port:"+socket.getLocalPort());
				((Stream)connection.getServer()).head(0x00 , address.length == 4? 0x01:0x04, address, socket.getLocalPort());
				connection.getServer().flush();
				Transfer.start(new BufferedInputStream(socket.getInputStream()), connection.getServer()); //response
			}
			catch(IOException e)
			{
				try { connection.getServer().close(); } catch(Exception e2) {}
				throw e;
			}
			break;
		case 0x02: //bind
			try
			{
				// Port 0 lets the system pick a free port, which the first reply reports.
				serversocket = new ServerSocket(0);
				serversocket.setSoTimeout(((SwitchService)connection.element).timeout);
				// it listens on every interface: the reply names the address that the client reached
				address = ((Stream)connection.getServer()).getSocket().socket.getLocalAddress().getAddress();
				((Stream)connection.getServer()).head(0x00 , address.length == 4? 0x01:0x04, address, serversocket.getLocalPort());
				connection.getServer().flush();
				// Waits for one peer until the timeout passes; the second reply names that peer's
				// address and port.
				socket = serversocket.accept(); //initial request
				socket.setSoTimeout(((SwitchService)connection.element).timeout);
				outputstream = new BufferedOutputStream(socket.getOutputStream()); //request
				address = socket.getInetAddress().getAddress();
				Start.logger.finest("address:"+InetAddress.getByAddress(address)+" port:"+socket.getPort());
				((Stream)connection.getServer()).head(0x00 , address.length == 4? 0x01:0x04, address, socket.getPort());
				connection.getServer().flush();
				Transfer.start(new BufferedInputStream(socket.getInputStream()), connection.getServer()); //response
			}
			catch(IOException e)
			{
				try { connection.getServer().close(); } catch(Exception e2) {}
				throw e;
			}
			break;
		case 0x03: //associate
			{
				// The server stream's socks Socket leads to its InServerStream, whose connection's
				// client is the InClientStream that opened the relay for this request; that chain
				// exists only for connections accepted by a socks InService.
				DatagramSocket relay = ((InClientStream)((Socket)((Stream)connection.getServer()).getSocket()).stream.connection.getClient()).service.socket;
				// the relay listens on every interface too
				address = ((Stream)connection.getServer()).getSocket().socket.getLocalAddress().getAddress();
				Start.logger.finest("address:"+InetAddress.getByAddress(address)+" port:"+relay.getLocalPort());
				((Stream)connection.getServer()).head(0x00 , address.length == 4? 0x01:0x04, address, relay.getLocalPort());
				connection.getServer().flush();
			}
			break;
		}
	}

	@Override
	public valravan.hyperpool.stream.net.Socket getSocket()
	{
		return new valravan.hyperpool.stream.net.Socket(socket);
	}

	@Override
	public void close()
		throws IOException
	{
		// Either socket may be null; ignoring the exceptions lets both closes and super.close run.
		try { socket.close(); } catch(Exception e) {}
		try { serversocket.close(); } catch(Exception e) {}
		super.close();
	}
}
