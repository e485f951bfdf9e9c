/*
 * HTTP-to-FTP gateway service: page is the listing template, map gives Content-Type by file
 * extension, and timeout is the FTP socket timeout in milliseconds.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class FtpService extends Service {
	String page;
	Map<Object, String> map;
	int timeout;
	
	public FtpService() {
	}
	
	public FtpService(String page, Map<Object, String> map, int timeout) {
		this.page = page;
		this.map = map;
		this.timeout = timeout;
	}
	
	@Override
	public OutputStream get(OutputStream outputstream) throws IOException {
		// The returned client is the FtpStream that FtpSession builds, ignoring the null; request
		// bytes written to it drive the FTP exchange, and the reply goes to outputstream.
		Connection connection = new FtpConnection(this);
		connection.setServer(outputstream);
		connection.setClient((OutputStream) null);
		add(connection);
		return connection.getClient();
	}
}
