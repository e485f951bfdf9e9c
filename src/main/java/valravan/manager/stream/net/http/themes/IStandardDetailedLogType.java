/*
 * Removes the leading viewed flag from every row without checking it, then passes the rest to the
 * inherited add under the five columns from start to address.
 */
package valravan.manager.stream.net.http.themes;

import java.net.URL;
import java.util.Date;
import java.util.Vector;

import valravan.hyperpool.stream.IPrintType;

public class IStandardDetailedLogType extends IPrintType {

    public IStandardDetailedLogType(String name, URL serverURL) {
		super(name, serverURL);
    }

	@Override
	public Object[] getNames() {
		return new Object[] { "start", "client", "length", "duration", "address" };
	}

	@Override
	public void add(Date date, Vector<Object> row) {
		row.remove(0);//viewed
		super.add(date, row);
	}

}
