/*
 * Routes each stream by the current value of a configured Calendar field, looked up through the
 * list selector.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class TimeSelector extends ListSelector implements TimeSelectorMBean {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public OutputStream get(OutputStream stream) throws IOException {
		Stream outputstream = (Stream) super.get(stream);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so it is shifted down by one
		// before the lookup.
		outputstream.outputstream = get(outputstream.connection
				.getServer(), getIndex(new Integer(Calendar.getInstance().get(
				type)
				- (type == Calendar.DAY_OF_WEEK ? 1 : 0))));
		return outputstream;
	}
}
