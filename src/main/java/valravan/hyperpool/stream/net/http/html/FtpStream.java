package valravan.hyperpool.stream.net.http.html;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.Transfer;
import valravan.hyperpool.stream.net.http.ClientStream;

/**
 * Turns an HTTP request for an ftp URL into FTP commands over a control socket and a passive data
 * socket. header() does the exchange; run(), started from end(), writes the HTTP response.
 */
public class FtpStream extends ClientStream implements Runnable {
	/**
	 * OTHR answers with the code and the last FTP reply text; RETR streams a file; PAGE has
	 * already sent a listing.
	 */
	private Status status = Status.OTHR;
	private int code;
	private String result;
	
	public String getDir() {
		return dir;
	}
	
	public void setDir(String dir) {
		this.dir = dir;
	}
	
	private String dir;
	
	public List<String[]> getList() {
		return list;
	}
	
	public void setList(List<String[]> list) {
		this.list = list;
	}
	
	private List<String[]> list;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	private String name;
	
	public String getVer() {
		return ver;
	}
	
	public void setVer(String ver) {
		this.ver = ver;
	}
	
	private String ver;
	
	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	private String time;
	private Socket socket;
	private PrintStream printer;
	private BufferedReader control;
	private Socket dataSocket;
	private OutputStream dataOut;
	private InputStream dataIn;
	/**
	 * Start offset from a Range header; for a 206 answer run() subtracts it from the file length.
	 */
	private long rangeStart = 0;
	
	public FtpStream() {
	}
	
	FtpStream(Session session) {
		super(session, new NullStream());
	}
	
	public void header() throws IOException {
		try {
			URL url = new URL(getFile());
			String pass = "";
			int port = url.getPort();
			// -1 means the URL names no port, so the scheme's default is used.
			socket = new Socket(url.getHost(), port == -1 ? url.getDefaultPort() : port);
			socket.setSoTimeout(((FtpService) connection.element).timeout);
			printer = new PrintStream(socket.getOutputStream());
			control = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			
			// The greeting must be consumed before the first command.
			receive();
			
			String userCommand = "USER", passCommand = "PASS";
			// A URL without userinfo logs in as anonymous.
			if (url.getUserInfo() == null) {
				userCommand += " anonymous";
				passCommand += " yourname@yourcompany.com";
			} else {
				StringTokenizer token = new StringTokenizer(url.getUserInfo(), ":");
				userCommand += ' ' + token.nextToken();
				// A user name without a password logs in with an empty one.
				pass = token.hasMoreTokens() ? token.nextToken() : "";
				passCommand += ' ' + pass;
			}
			send(userCommand);
			// 530 means the login was refused; the reply text goes out with 401.
			if (result.startsWith("530 ")) {
				code = 401;
				super.header();
				return;
			}
			send(passCommand);
			// Any reply but a 2xx one (530, or 501 for an empty password) means no login.
			if (!result.startsWith("2")) {
				code = 401;
				super.header();
				return;
			}
			// Binary mode, so file bytes pass unchanged.
			send("TYPE I");
			send("PASV");
			// Without 227 there is no data address to read.
			if (!result.startsWith("227 "))
				throw new IOException(result);
			StringTokenizer token = new StringTokenizer(result.substring(
					result.indexOf('(') + 1, result.indexOf(')')), ",");
			dataSocket = new Socket(token.nextToken() + '.' + token.nextToken() + '.' + token.nextToken() + '.' + token.nextToken(), (Integer.valueOf(token.nextToken()) * 256) + Integer.parseInt(token.nextToken()));
			dataSocket.setSoTimeout(((FtpService) connection.element).timeout);
			dataOut = new BufferedOutputStream(dataSocket.getOutputStream());
			dataIn = new BufferedInputStream(dataSocket.getInputStream());
			// Only %20 is decoded; other escapes stay in the path.
			String file = url.getPath().replace("%20", " "), line;
			if (getMethod().equalsIgnoreCase("GET")) {
				// A trailing slash means a directory. The root needs no CWD; otherwise both
				// slashes are stripped.
				if (file.endsWith("/")) {
					if (!file.equals("/"))
						send("CWD " + file.substring(1, file.length() - 1));
				} else {
					String range = getField("range");
					code = 200;
					if (range != null && range.matches("bytes=\\d+-.*")) {
						// "bytes=100-" gives rangeStart 100; any end offset is ignored, and a range
						// without a start ("bytes=-100") is answered with the whole file.
						rangeStart = Long.parseLong(range.substring(range.indexOf('=') + 1, range.indexOf('-')));
						send("REST " + rangeStart);
						// Only a 350 reply turns the answer into 206; otherwise code stays 200.
						if (result.startsWith("350 ")) {
							code = 206;
						}
					}
					send("RETR " + file.substring(1));
					// 125 or 150 means the transfer has started; run() copies the data socket to
					// the client.
					if (result.startsWith("125 ") || result.startsWith("150 ")) {
						status = Status.RETR;
						super.header();
						return;
					}
					// RETR failed, so the path is tried as a directory.
					send("CWD " + file.substring(1));
				}
				// 550 from CWD means the path is neither a readable file nor a directory.
				if (result.startsWith("550 ")) {
					code = 403;
					super.header();
					return;
				}
				send("LIST");
				BufferedReader data = new BufferedReader(new InputStreamReader(dataIn));
				list = new ArrayList<>();
				while ((line = data.readLine()) != null) {
					Thread.yield();
					Start.logger.finer(line);
					char type = line.charAt(0);
					// Skips the "total" line of Unix listings.
					if (type == 't')
						continue;
					// Unix lines start with d, l or -, and links are shown as directories. Any
					// other line is DOS style, where a directory is marked by <DIR>.
					boolean unix = type == 'd' || type == 'l' || type == '-';
					boolean dir = unix ? type == 'd' || type == 'l' : line.indexOf("<DIR>") != -1;
					int index, detailsStart = 0, dateStart = 0;
					if (unix) {
						// Unix-style line: skip permissions, links, owner and group up to the size column
						detailsStart = line.indexOf(' ');
						while (line.charAt(++detailsStart) == SP);
						int i = line.indexOf(' ', detailsStart);
						while (line.charAt(++i) == SP);
						i = line.indexOf(' ', i);
						while (line.charAt(++i) == SP);
						detailsStart = line.indexOf(' ', i);
						i = detailsStart;
						while (line.charAt(++i) == SP);
						dateStart = line.indexOf(' ', i);
						while (line.charAt(++dateStart) == SP);
					}
					// the name follows three more columns
					index = line.indexOf(' ', dateStart);
					while (line.charAt(++index) == SP);
					int i1 = line.indexOf(' ', index);
					while (line.charAt(++i1) == SP);
					index = line.indexOf(' ', i1);
					while (line.charAt(++index) == SP);
					String name = line.substring(index);
					// For "drwxr-xr-x 2 u g 4096 Jan 1 12:00 pub" this adds {"pub/", "[pub]", "
					// 4096 Jan 1 12:00"}. The name runs to the end of the line, so spaces in it
					// survive.
					list.add(new String[] {
							name + (dir ? "/" : ""),
							(dir ? '[' + name + ']' : name), line.substring(detailsStart, index - 1) });
				}
				setDir(getFile());
				setName(Start.NAME);
				setVer(Start.VERSION);
				setTime(DateFormat.getDateTimeInstance().format(new Date()));
				// The listing is rendered through XMLService, and the request is redirected to the
				// configured page template.
				outputstream = new XMLService(this).get(connection.getServer());
				super.head(getMethod(), ((FtpService) connection.element).page, getVersion());
				// Removes ":password@" so later uses of the URL omit the password.
				setFile(getFile().replace(':' + pass + '@', "@"));
				status = Status.PAGE;
			} else if (getMethod().equalsIgnoreCase("put")) {
				// The request body reaches the data socket through content().
				send("STOR " + file.substring(1));
				// 125 or 150 means the server takes the data; a refusal goes out as 403 with its text.
				code = result.startsWith("125 ") || result.startsWith("150 ") ? 201 : 403;
			} else if (getMethod().equalsIgnoreCase("delete")) {
				// 250 maps to 202, 550 to 406 and anything else to 503.
				send("DELE " + file.substring(1));
				if (result.startsWith("250 ")) {
					code = 202;
				} else if (result.startsWith("550 ")) {
					code = 406;
				} else {
					code = 503;
				}
			}
		} catch (IOException e) {
			// Any socket or protocol failure during the exchange is answered with 502 and the
			// failure's text.
			code = 502;
			result = e.toString();
		}
		super.header();
	}
	
	public void content(int i) throws IOException {
		// Every body byte also goes to the data connection once STOR was accepted, which is how PUT
		// uploads.
		if (code == 201)
			dataOut.write(i);
		super.content(i);
	}
	
	@Override
	public void run() {
		try {
			// An accepted upload ends when its data connection closes; the server's reply to that
			// decides the answer.
			if (code == 201) {
				try {
					dataOut.close();
					receive();
				} catch (IOException e) {
					result = e.toString();
				}
				if (!result.startsWith("226 ") && !result.startsWith("250 "))
					code = 502;
			}
			// PAGE needs only QUIT here, since the listing was already written.
			switch (status) {
				case OTHR:
					session.getServer().head("HTTP/1.0", code, "");
					session.getServer().field("Content-Type", "text/html");
					session.getServer().field("Server", Start.SYSTEM_NAME + '/' + Start.VERSION);
					session.getServer().field("Connection", "close");
					session.getServer().header();
					session.getServer().write(result.getBytes());
					connection.getServer().close();
					break;
				case RETR:
					session.getServer().head("HTTP/1.0", code, "");
					// The content type comes from the file extension; unknown extensions fall back
					// to text/html.
					String type = ((FtpService) connection.element).map.get(getFile().substring(getFile().lastIndexOf('.') + 1));
					session.getServer().field("Content-Type", type == null ? "text/html" : type);
					session.getServer().field("Server", Start.SYSTEM_NAME + '/' + Start.VERSION);
					// From "150 ... (1234 bytes)" with rangeStart 100: Content-Length 1134,
					// Content-Range "bytes 100-1233/1234". If there is no number, both headers are
					// left out.
					int k = result.lastIndexOf('(');
					if (k != -1) {
						try {
							long len = Long.parseLong(result.substring(k + 1, result.indexOf(' ', k)));
							session.getServer().field("Content-Length", String.valueOf(code == 206 ? len - rangeStart : len));
							if (code == 206)
								session.getServer().field("Content-Range", "bytes " + rangeStart + '-' + (len - 1) + '/' + len);
						} catch (NumberFormatException e) {
						}
					}
					session.getServer().field("Connection", "close");
					session.getServer().header();
					Transfer.run(new BufferedInputStream(dataIn), connection.getServer());
			}
			// Without a control socket there is nobody to say QUIT to.
			if (printer != null)
				send("QUIT");
		} catch (IOException e) {
			Start.logger.fine(e.getMessage());
		} catch (BreakException b) {
		} catch (Exception e) {
			Start.logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// Both sockets are closed whatever happened above; close failures are ignored.
		try {
			socket.close();
		} catch (Exception e) {
		}
		try {
			dataSocket.close();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void end() {
		super.end();
		// The response thread starts only once a request line has set the file.
		if (getFile() != null)
			new Thread(this).start();
	}
	
	@Override
	public valravan.hyperpool.stream.net.Socket getSocket() {
		return new valravan.hyperpool.stream.net.Socket(socket);
	}
	
	private void send(String s) throws IOException {
		// A CR or LF would let the request smuggle an extra FTP command.
		if (s.indexOf('\r') != -1 || s.indexOf('\n') != -1)
			throw new IOException("line break in FTP command");
		printer.print(s + "\r\n");
		// Passwords are masked in the log.
		Start.logger.finer(s.startsWith("PASS ") ? "PASS ****" : s);
		receive();
	}
	
	private void receive() throws IOException {
		// Skips multi-line reply lines, which start with a space, are shorter than a code and a
		// space, or have '-' after the code, until a line like "230 OK" ends the reply. A closed
		// control connection is an IOException.
		while ((result = control.readLine()) != null && (result.length() < 4 || result.charAt(0) == ' ' || result.charAt(3) != ' ')) {
			Thread.yield();
			Start.logger.finer(result);
		}
		if (result == null)
			throw new IOException("FTP control connection closed");
		Start.logger.finer(result);
	}
	
	private static final char SP = ' ';

	private enum Status {
		PAGE,
		RETR,
		OTHR
	}
}
