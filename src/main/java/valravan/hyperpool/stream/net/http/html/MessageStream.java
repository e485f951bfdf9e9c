package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.http.ClientStream;

/**
 * Client side of a message session: the request goes nowhere, and at its header the service's
 * page is requested from an XMLService rendering this stream's properties.
 */
public class MessageStream extends ClientStream {
	private String name;
	private String ver;
	private String time;
	private String text;

	public MessageStream() {
	}

	MessageStream(Session session) {
		super(session, new NullStream());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The page is asked for with GET, whatever the request's method.
	 */
	public void header() throws IOException {
		MessageService service = (MessageService) connection.element;
		setName(Start.NAME);
		setVer(Start.VERSION);
		setTime(DateFormat.getDateTimeInstance().format(new Date()));
		setText(service.getText());
		outputstream = new XMLService(this).get(connection.getServer());
		super.head(GET, service.getUrl(), getVersion());
		super.header();
	}
}
