/*
 * Server side of a speed connection. It charges each byte to the server counter, or to the client
 * one when reversed, then writes the byte.
 */
package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

class SpeedServerStream extends Stream {

	SpeedServerStream(Connection connection, OutputStream outputstream) {
		super(connection, outputstream);
	}

	@Override
	public void write(int b) throws IOException {
		if (((SpeedConnection) connection).isReverse)
			((SpeedService) (connection.element)).clientwrite();
		else
			((SpeedService) (connection.element)).serverwrite();
		super.write(b);
	}

}
