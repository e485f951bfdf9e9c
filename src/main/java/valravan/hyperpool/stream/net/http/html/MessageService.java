package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Answers every request itself with a page showing text in the chosen theme; nothing goes
 * upstream. url is the theme's page template.
 */
public class MessageService extends Service implements MessageServiceMBean {
	private String text;
	private String theme;
	private String url;

	public MessageService() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public Connection getConnection() {
		return new MessageConnection(this);
	}

	@Override
	public OutputStream get(OutputStream outputstream) throws IOException {
		Connection connection = getConnection();
		connection.setServer(outputstream);
		// MessageSession ignores this argument and builds a MessageStream.
		connection.setClient((OutputStream) null);
		add(connection);
		return connection.getClient();
	}

	/**
	 * OPTIONS carries a MessageService whose text, theme and url are taken; every notification
	 * carries the options, as the editor reads them from any message.
	 */
	@Override
	public void setAttribute(String key, Object value) throws Exception {
		if (key.equals(OPTIONS)) {
			MessageService options = (MessageService) value;
			setText(options.getText());
			setTheme(options.getTheme());
			setUrl(options.getUrl());
		}
		super.setAttribute(key, this);
	}
}
