/*
 * Supplies five column names (start, client, user, detection, id) and inherits all other behaviour
 * from IPrintType.
 */
package valravan.manager.stream.net.pop3.themes;

import java.net.URL;

import valravan.hyperpool.stream.IPrintType;

public class IStandardAntivirusType extends IPrintType {

	public IStandardAntivirusType(final String name, final URL url) {
		super(name, url);
	}

	@Override
	public Object[] getNames() {
		return new Object[] { "start", "client", "user", "detection", "id" };
	}

}
