/*
 * A client request stream that forwards every header field except Accept-Encoding (compared
 * without regard to case), so the upstream server is not told which encodings the client accepts.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.OutputStream;

class UnpackStream extends ClientStream {

	UnpackStream(Session session, OutputStream stream) {
		super(session, stream);
	}

	public void field(String name, String value) throws IOException{
		
		if (name.equalsIgnoreCase("Accept-Encoding"))
			return;

		super.field(name, value);
	}

}
