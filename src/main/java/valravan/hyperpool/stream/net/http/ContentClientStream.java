/*
 * Routes requests by the content type of the target. For an http GET or POST it first sends a HEAD
 * request through a probe connection, then picks the selector index for the returned type. A
 * changed index reconnects and swaps the output before the request line is written.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import valravan.hyperpool.Element;
import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.LineMBean;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.ControlListSelectorMBean;

class ContentClientStream extends ClientStream {

	ContentClientStream(Session session, OutputStream os) {
		super(session, os);
	}

	public void head(String method, String file, String version) throws IOException {
		URL url;
		try {
			url = new URL(file);
		} catch (MalformedURLException e) {
			url = new URL("https://" + file);
		}
		int index;
		if (url.getProtocol().equalsIgnoreCase("http") && (method.equalsIgnoreCase(GET) || method.equalsIgnoreCase(POST))) {
			// The probe is built once, and again when its client output is gone, on the element at
			// the selector's base index.
			if (((ContentConnection) connection).probe == null || ((ContentConnection) connection).probe.getClient().outputstream == null) {
				Service service = new ContentHeadService();
				service.setElement((ElementMBean) ((LineMBean) ((valravan.hyperpool.stream.Selector) connection.element).getGroup().getObjects().get(((ContentSelector) connection.element).getBaseIndex())).getObject());
				((ContentConnection) connection).probe = (Connection) ((valravan.hyperpool.stream.net.Stream) service.get(connection.getServer())).connection;
			}
			ClientStream cs = (ClientStream) ((ContentConnection) connection).probe.getClient().outputstream;
			cs.head(ClientStream.HEAD, file, version);
			cs.field("Host", url.getAuthority());
			cs.field("User-Agent", Start.SYSTEM_NAME + "/" + Start.VERSION);
			cs.header();
			((ContentConnection) connection).probe.getClient().flush();
			synchronized (((ContentConnection) connection).probe) {
				// Waits up to a minute while the probe has more than one session, before reading
				// its response headers.
				if (((ContentConnection) connection).probe.getSessions().size() > 1) {
					try {
						((ContentConnection) connection).probe.wait(60000);
					} catch (InterruptedException ex) {}
				}
			}
			String contentType = cs.session.getServer().getField("content-type");
			if (contentType == null)
				index = ((valravan.hyperpool.stream.Selector) connection.element).getDef();
			else {
				int i = contentType.indexOf(';');
				// Parameters are cut, so "text/html; charset=UTF-8" becomes text/html before the
				// lookup.
				if (i != -1)
					contentType = contentType.substring(0, i);
				((Element) connection.element).sendAttribute(ControlListSelectorMBean.SEEK, contentType);
				index = ((valravan.hyperpool.stream.ListSelector) connection.element).getIndex(contentType);
			}
		} else
			index = ((valravan.hyperpool.stream.Selector) connection.element).getDef(); 
		if (((ContentConnection) connection).index != index) {
			// Reconnects only when an output exists; the first request just takes the chosen one.
			if (outputstream != null)
				reconnect();
			((ContentConnection) connection).index = index;
			outputstream = ((valravan.hyperpool.stream.Selector) connection.element).get(connection.getServer(), index);
		}
		super.head(method, file, version);
	}

	public void close() throws IOException {
		super.close();
		try {
			((ContentConnection) connection).probe.getClient().close();
		} catch (Exception e) {}
	}

}
