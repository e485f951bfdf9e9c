/*
 * A response stream that holds the body back in a temp file while feeding it to a ClamAV scanner.
 * On the first write of a request other than CONNECT, it opens the scanner and the temp file and
 * routes output into a NullStream. content() sends body bytes to the scanner and, once buffer
 * bytes are held, releases older bytes from the file to the real stream. end() takes the verdict:
 * a clean body gets the rest of the file. An infected one is stored in the report and either
 * breaks the connection or is replaced by a warning page from XMLService, which reads this
 * stream's properties.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.AntivirusClamAVConnection;
import valravan.hyperpool.stream.net.http.ClientStream;
import valravan.hyperpool.stream.net.http.ServerStream;

public class AntivirusStream extends ServerStream{

	private String name;
	private String ver;
	private String time;

	private File file;
	private OutputStream av;
	private InputStream in;
	private OutputStream out;
	private Date start;

	private AntivirusClamAVConnection scanner;
	
	private boolean isStarted;
	
	private long len;
	
	private String text, title, message;
	
	public AntivirusStream() {
	}

	public String getName() {
		return name;
	}
	
	public void setName(String value) {
		name = value;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String value) {
		ver = value;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String value) {
		time = value;
	}
	
	AntivirusStream(Session session, OutputStream outputstream) {
		super(session, outputstream);
	}

	public void write(int ch) throws IOException{
		
		if (!isStarted) {
			isStarted = true;
			// Requests with no method or with CONNECT are not scanned; out stays null and bytes
			// pass straight through.
			if (session.getClient().getMethod() != null && !session.getClient().getMethod().equalsIgnoreCase("CONNECT"))
				try {					
					
					valravan.hyperpool.stream.Stream clamStream = (valravan.hyperpool.stream.Stream) ((AntivirusService)connection.element).clamservice.get(null);
					scanner = (AntivirusClamAVConnection) clamStream.connection;

					av = new BufferedOutputStream(scanner.open(((AntivirusService)connection.element).getHost(), ((AntivirusService)connection.element).timeout));
					file = File.createTempFile(((AntivirusService)connection.element).prefix, null);
					out = new BufferedOutputStream(new FileOutputStream(file));
					in = new BufferedInputStream(new FileInputStream(file));
					
					outputstream = new NullStream(outputstream);

				} catch (IOException e) {
					try {
						scanner.getClient().close();
					} catch (Exception e1) {
					}
					throw new IOException("ClamAV connection error");
				}
		}

		if (out != null)
			out.write(ch);

		super.write(ch);
	}

	public void content(int ch) throws IOException{
		
		if (out != null){
			av.write(ch);
			
			// len counts body bytes up to buffer. After that, file bytes beyond the last buffer
			// are written to the stream inside the NullStream. With buffer 1000, the client never
			// gets the newest 1000 bytes before the verdict; with buffer 0, everything available
			// is released at once.
			if (len == ((AntivirusService)connection.element).getBuffer()){
				while (in.available() > ((AntivirusService)connection.element).getBuffer()){
					Thread.yield();
					((NullStream)outputstream).outputstream.write(in.read());
				}
			} else
				len++;
		}
		
		super.content(ch);
		
	}

	public void flush() throws IOException {
		super.flush();
		
		if (out == null)
			return;

		// Flushing out lets in.available() see the new bytes.
		av.flush();
		out.flush();
	}
	
	public String getText(){
		return text;
	}
	
	public void setText(String value){
		text = value;
	}
	
	public String getTitle(){
		return title;
	}
	
	public void setTitle(String value){
		title = value;
	}

	public String getMessage(){
		return message;
	}
	
	public void setMessage(String value){
		message = value;
	}

	/**
	 * Closing av marks the end of data for the scanner before its result is read. A null result
	 * breaks the connection, and a result containing ERROR throws it as a RuntimeException; the
	 * temp file is deleted in every branch.
	 */
	public void end() {
		super.end();

		if (out == null)
			return;
		
		try {
			av.close();
		} catch (Exception e) {
		}
		try {
			out.close();
		} catch (Exception e) {
		}

		outputstream = ((NullStream)outputstream).outputstream;
		
		String result = scanner.getResult();
		
		if (result == null) {
			try {
				in.close();
			} catch (Exception e) {
			}
			file.delete();

			throw new BreakException();
		}

		if (result.contains("ERROR")){
			try {
				in.close();
			} catch (Exception e) {
			}
			file.delete();
			
			throw new RuntimeException(result);
		}
		
		// Clean: the part of the file still held back is copied to the client.
		if (result.equals("stream: OK")){

			try {
				int i;
				while ((i = in.read()) != -1){
					Thread.yield();
					outputstream.write(i);
				}
			} catch (IOException e) {
			}

			try {
				in.close();
			} catch (Exception e) {
			}
			file.delete();

		} else {

			try {
				in.close();
			} catch (Exception e) {
			}
			file.delete();
			
			start = new Date();
			
			// The result is split on white space and text takes the second token: "stream:
			// Eicar-Test-Signature FOUND" gives "Eicar-Test-Signature".
			StringTokenizer tkn = new StringTokenizer(result);
			tkn.nextToken();
			text = tkn.nextToken();

			try {
				((AntivirusService)connection.element).store(session, start);
			} catch (FileNotFoundException e) {
				Start.logger.log(Level.SEVERE, e.getMessage(), e);
			}

			// Once len has reached buffer, body bytes may already have reached the client, so the
			// connection is broken instead of sending a page; with buffer 0 this always happens.
			if (len >= ((AntivirusService)connection.element).getBuffer())
				throw new BreakException();
			
			Locale locale = session.getClient().getLocale();
			name = ResourceBundle.getBundle(Start.BASE_NAME, locale, Start.class.getClassLoader()).getString("name");
			ver = Start.VERSION;
			time = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format(start);
			title = ResourceBundle.getBundle("valravan.hyperpool.stream.net.http.html.resources.plugin", locale, getClass().getClassLoader()).getString("antivirus");
			message = ResourceBundle.getBundle("valravan.hyperpool.stream.net.http.html.resources.plugin", locale, getClass().getClassLoader()).getString("virus");

			try {

				// Renders the page at the configured url through XMLService using this stream's
				// properties, then blocks until the page has been written.
				ClientStream clientStream = (ClientStream) ((valravan.hyperpool.stream.Stream)new XMLService(this).get(outputstream)).outputstream;
				
				clientStream.head("", ((AntivirusService)connection.element).getUrl(), "");
				clientStream.header();
				
				((XMLServerStream)clientStream.session.getServer()).waitEnd();

			} catch (IOException e) {
				Start.logger.log(Level.SEVERE, e.getMessage(), e);
			}

		}
		
	}

}
