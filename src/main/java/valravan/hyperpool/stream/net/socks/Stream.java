/*
 * Parses a SOCKS request or reply header byte by byte, re-emits it through head and passes later
 * bytes on unchanged; subclasses read the greeting in AUTH mode and call auth, which switches to
 * HEAD. Each class keeps its own private index, so this one counts from the header's first byte.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

public class Stream extends valravan.hyperpool.stream.net.Stream
{
	private int type;
	private byte [] address;
	private int command;
	private int port;
	protected Mode mode = Mode.AUTH;

	protected enum Mode {AUTH, HEAD, CONTENT}

	private int index;

	public Stream() {}

	public Stream(Connection connection, OutputStream outputstream)
	{
		super(connection, outputstream);
	}

	public void setType(int value)
	{
		type = value;
	}

	public int getType()
	{
		return type;
	}

	public void setAddress(byte [] value)
	{
		address = value;
	}

	public byte [] getAddress()
	{
		return address;
	}

	public void setCommand(int value)
	{
		command = value;
	}

	public int getCommand()
	{
		return command;
	}

	public void setPort(int value)
	{
		port = value;
	}

	public int getPort()
	{
		return port;
	}

	@Override
	public void write(int b)
		throws IOException
	{
		if(mode == Mode.CONTENT)
		{
			content(b);
		}
		else
		{
			// Byte 0 is the version and byte 2 is reserved; while type is 0 they match no case and
			// are skipped, as is every byte of an unknown type, which never reaches head.
			if(index == 1) command = b;
			else if(index == 3) type = b;
			else
				switch(type)
				{
				case 0x01:
					if(index == 4) address = new byte [4];
					// IPv4 bytes 4 to 7 are the address, then the port's high and low bytes: 0x1F
					// then 0x90 give port 8080.
					if(index <= address.length + 3) address[index - 4] = (byte)b;
					else if(index == address.length + 4) port = b;
					else head(command, type, address, (port << 8) + b);
					break;
				case 0x03:
					// Byte 4 is the name length n and is not stored; the name fills bytes 5 to n+4
					// and the port follows.
					if(index == 4) address = new byte [b];
					else if(index <= address.length + 4) address[index - 5] = (byte)b;
					else if(index == address.length + 5) port = b;
					else head(command, type, address, (port << 8) + b);
					break;
				case 0x04:
					if(index == 4) address = new byte [16];
					if(index <= address.length + 3) address[index - 4] = (byte)b;
					else if(index == address.length + 4) port = b;
					else head(command, type, address, (port << 8) + b);
					break;
				}
			index++;
		}
	}

	public void auth(byte [] auth)
		throws IOException
	{
		// super.write skips this class's parsing, so the greeting goes out exactly as 0x05
		// followed by the given bytes.
		super.write(0x05);
		for(byte a:auth) super.write(a);
		mode = Mode.HEAD;
	}

	public void head(int command, int type, byte [] address, int port)
		throws IOException
	{
		this.command = command;
		this.type = type;
		this.address = address;
		this.port = port;
		// For a reply, command carries the reply code; the length byte is written only for a
		// domain name.
		super.write(0x05);
		super.write(command);
		super.write(0x00);
		super.write(type);
		if(type == 0x03) super.write(address.length);
		for(byte a:address) super.write(a);
		super.write(port >> 8);
		super.write(port & 0xff);
		mode = Mode.CONTENT;
	}

	public void content(int b)
		throws IOException
	{
		super.write(b);
	}
}
