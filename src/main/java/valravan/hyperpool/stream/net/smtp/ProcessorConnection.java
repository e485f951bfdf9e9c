/*
 * Connection whose server side is always a new ProcessorStream bound to it; the stream passed in
 * is ignored.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

class ProcessorConnection extends Connection
{
	ProcessorConnection(Element element)
	{
		super(element);
	}

	public void setServer(OutputStream out) throws IOException
	{
		setServer(new ProcessorStream(this));
	}
}
