/*
 * Sends each stream to the first group member that accepts it. Members are tried in order, and
 * BreakException is thrown when every member fails or the group is empty.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

public class TrySelector extends Selector implements TrySelectorMBean {

	@Override
	public OutputStream get(OutputStream stream) throws IOException {
		Stream outputstream = (Stream) super.get(stream);
		int i = 0;
		while (i < getGroup().getObjects().size()) {
			try {
				outputstream.outputstream = get(
						outputstream.connection.getServer(), i);
				return outputstream;
			} catch (IOException e) {
				try {
					outputstream.outputstream.close();
				} catch (Exception e1) {
				}
			}
			i++;
		}
		throw new BreakException();
	}

}
