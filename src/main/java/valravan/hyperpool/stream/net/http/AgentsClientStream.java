/*
 * Routes each connection to one of the selector's outputs by the request's User-Agent header, and
 * reports every request byte to the selector. The first request is written to a NullStream until
 * header() knows the agent. header() then picks the index, swaps in the chosen output and replays
 * the request line and fields there. AgentsConnection keeps that index, so later requests skip the
 * choice.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map.Entry;

import valravan.hyperpool.Element;
import valravan.hyperpool.SelectorMBean;
import valravan.hyperpool.stream.ControlListSelectorMBean;
import valravan.hyperpool.stream.ListSelectorMBean;
import valravan.hyperpool.stream.NullStream;

class AgentsClientStream extends ClientStream {

	private String agent;
	
	AgentsClientStream(Session session, OutputStream os) {
		// Index -1 means no route is chosen yet, and only then does the output start on a
		// NullStream.
		super(session, (((AgentsConnection) session.connection).index == -1) ? new NullStream(os) : os);
	}

	public void field(String key, String value) throws IOException {
		if (key.equalsIgnoreCase("User-Agent"))
			agent = value;
		super.field(key, value);		
	}

	public void header() throws IOException {
		if (((AgentsConnection) connection).index == -1) {
			((AgentsConnection) connection).index = ((SelectorMBean) connection.element).getDef(); // agent == null
			
			// Without an agent the default index stays; with one, SEEK is sent first and then the
			// agent's index is looked up.
			if (agent != null) {
				((Element) connection.element).sendAttribute(ControlListSelectorMBean.SEEK, agent);
				((AgentsConnection) connection).index = ((ListSelectorMBean) connection.element).getIndex(agent);
			}

			super.outputstream = ((valravan.hyperpool.stream.Selector) connection.element).get(connection.getServer(), ((AgentsConnection) connection).index);

			super.head(getMethod(), getFile(), getVersion());
			for (Iterator<Entry<String, String>> it = getFields().entrySet().iterator(); it.hasNext();) {
				Entry<String, String> e = it.next();
				super.field(e.getKey(), e.getValue());
			}
		}
		super.header();
	}

	public void content(int value) throws IOException {
		if (((AgentsConnection) connection).isReverse)
			((DefSelector) connection.element).serverwrite(((AgentsConnection) connection).index);
		else
			((DefSelector) connection.element).clientwrite(((AgentsConnection) connection).index);
		super.content(value);
	}

}
