/*
 * Discards any row whose leading viewed flag is true. The remaining rows lose that flag and go to
 * the inherited add under the five columns from start to address.
 */
package valravan.manager.stream.net.http.themes;

import java.net.URL;
import java.util.Date;
import java.util.Vector;

import valravan.hyperpool.stream.IPrintType;

public class IStandardLogType extends IPrintType {

    public IStandardLogType(String name, URL serverURL) {
		super(name, serverURL);

    }

	@Override
	public Object[] getNames() {
		return new Object[] { "start", "client", "length", "duration", "address" };
	}

	@Override
	public void add(Date date, Vector<Object> row) {
		if ((Boolean) row.remove(0)) {//viewed
			return;
		}
		super.add(date, row);
	}

}
