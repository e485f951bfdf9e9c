/*
 * Filters log rows and reshapes each kept row into client, host and first-time columns before
 * adding it to the inherited table. Rows flagged as viewed, or with zero length, are dropped. The
 * address is reduced to its URL host, with a retry that adds an https prefix when it does not
 * parse.
 */
package valravan.manager.stream.net.http.themes;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IPrintType;
import valravan.hyperpool.stream.PeriodControl;

public class IClientsLogType extends IPrintType {

	public IClientsLogType(final String name, final URL serverURL) {
		super(name, serverURL);
	}

	@Override
	public Object[] getNames() {
		return new Object[] { "client", "address", "start" };
	}

	@Override
	public void add(final Date date, final Vector<Object> row) {
		if ((Boolean) row.remove(0)) {//viewed
			return;
		}
		// Once the flag at index 0 is removed, index 1 holds the length, and each later remove(1)
		// shifts the next field into index 1. Three removals take length, duration and address,
		// which leaves only the client.
		if ((Long) row.remove(1) == 0) {//length
			return;
		}
		row.remove(1);//duration
		final String address = (String) row.remove(1);//address
		URL url;
		try {
			url = new URL(address);
		} catch (final MalformedURLException e) {
			try {
				url = new URL("https://" + address);
			} catch (final MalformedURLException e1) {
				Start.logger.log(Level.SEVERE, e1.getMessage(), e1);
				return;
			}
		}
		row.add(url.getHost());//address
		row.add(PeriodControl.firstTime(date));//start
		// This call is dispatched virtually, so a subclass that overrides add(Vector) receives the
		// reshaped row.
		add(row);
	}

}
