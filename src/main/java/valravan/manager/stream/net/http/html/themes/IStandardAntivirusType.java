/*
 * A print type that only supplies four column names (start, client, detection, address) and keeps
 * everything else inherited from IPrintType.
 */
package valravan.manager.stream.net.http.html.themes;

import java.net.URL;

import valravan.hyperpool.stream.IPrintType;

public class IStandardAntivirusType extends IPrintType {

	public IStandardAntivirusType(final String name, final URL serverURL) {
		super(name, serverURL);
	}

	@Override
	public Object[] getNames() {
		return new Object[] { "start", "client", "detection", "address" };
	}

}
