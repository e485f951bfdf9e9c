/*
 * Connection whose client side is a SwitchStream, which answers the SOCKS client itself; the given
 * output is ignored.
 */
package valravan.hyperpool.stream.net.socks;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class SwitchConnection extends Connection
{
	SwitchConnection(Element element)
	{
		super(element);
	}

	@Override
	public void setClient(OutputStream outputstream)
		throws IOException
	{
		super.setClient(new SwitchStream(this));
	}
}
