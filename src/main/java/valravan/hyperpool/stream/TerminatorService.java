/*
 * Service that ends every path reaching it by refusing the stream with BreakException.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

public class TerminatorService extends Service implements
		TerminatorServiceMBean {

	@Override
	public OutputStream get(OutputStream stream) throws IOException {
		throw new BreakException();
	}
}
