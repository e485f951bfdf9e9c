/*
 * Server-side SMTP stream that splits each complete reply line into a numeric code and text and
 * sends them through msg, so subclasses overriding msg see every parsed reply.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class ServerStream extends Stream {
    public static final char SP = ' ';
    
    public ServerStream() {}
    
    public ServerStream(Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
    }
    
    public void msg(int code, String line) throws IOException {
        super.line(String.valueOf(code) + SP + line);
    }
    
    protected void line(String line) throws IOException {
	// A line starting with a space is written through unparsed.
	if (line.length() > 0 && line.charAt(0) == SP) {
            super.line(line);
            return;
        }
        StringTokenizer tokens = new StringTokenizer(line);
        try {
            int code = Integer.parseInt(tokens.nextToken());
            String message;
            // Tokens after the code are rejoined with single spaces, so "250   OK  now" gives code
            // 250 and message "OK now", and a bare "250" gives an empty message.
            if (tokens.hasMoreTokens()) message = tokens.nextToken(); else message = "";
            while (tokens.hasMoreTokens()) message += SP + tokens.nextToken();
            msg(code, message);
        } catch (NumberFormatException e) {
            // A line whose first token is not a number, such as a continuation line like 250-SIZE,
            // is written unchanged and never reaches msg.
            super.line(line);
        }
    }
}
