package valravan.hyperpool.stream.net.pop3;

import java.io.IOException;
import java.io.OutputStream;

class AntivirusClientStream extends ClientStream {
	int index;
	String user;
	
	AntivirusClientStream(Connection connection, OutputStream outputStream) {
		super(connection, outputStream);
	}
	
	@Override
	public void retr(int i) throws IOException {
		// Remembers the last RETR or TOP number so a flagged message can be deleted with DELE.
		index = i;
		super.retr(i);
	}

	@Override
	public void top(int i, int count) throws IOException {
		index = i;
		super.top(i, count);
	}
	
	@Override
	public void user(String name) throws IOException {
		super.user(name);
		// The user name is kept for the infection report.
		user = name;
	}

}
