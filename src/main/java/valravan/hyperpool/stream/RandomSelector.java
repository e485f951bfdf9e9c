package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Routes each connection to a line of the group picked at random.
 */
public class RandomSelector extends Selector implements RandomSelectorMBean {

	private static final Random random = new Random();

	@Override
	public OutputStream get(OutputStream stream) throws IOException {
		Stream outputstream = (Stream) super.get(stream);
		outputstream.outputstream = get(outputstream.connection.getServer(),
				random.nextInt(getGroup().getObjects().size()));
		return outputstream;
	}
}
