/*
 * Routes each stream through the configured element: get() makes a connection with the given
 * stream as its server side and element.get of it as its client side, registers it and returns the
 * client.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.Element;

public class SwitchService extends valravan.hyperpool.stream.Service implements SwitchServiceMBean 
{
	private Element element;
	
	public SwitchService()
	{}
	
	/**
	 * The no-argument constructor leaves element null, so get() needs this one.
	 */
	public SwitchService(Element element)
	{
		this.element = element;
	}
	
	@Override
    public OutputStream get(OutputStream stream) throws IOException
	{
        valravan.hyperpool.stream.Connection connection = getConnection();
		connection.setServer(stream);
        connection.setClient(this.element.get(connection.getServer()));
        add(connection);
        return connection.getClient();
	}
}
