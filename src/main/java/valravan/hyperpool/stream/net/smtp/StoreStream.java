/*
 * Acts as the SMTP server for one client and saves each message body to its own file. Command
 * callbacks record the sender and recipients and answer through the connection's server stream on
 * separate threads. data opens a file under the service directory, data(line) appends lines while
 * enforcing the size limit, and footer hands the finished message to the service writer or deletes
 * an empty file. The recipients, sender, file and running size persist across calls, so footer has
 * to follow data before the next message.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;

import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;

public class StoreStream extends ClientStream {
    private static final String OK = "OK";
    private List<String> rcpts = new ArrayList<String>();
    private String from;
    /**
     * Starts at the current time in milliseconds and increases atomically by one per message,
     * giving each file a distinct base name.
     */
    public static final AtomicLong count = new AtomicLong(System.currentTimeMillis());
    /**
     * Open only between data() and footer() or close().
     */
    private PrintStream stream;
    /**
     * Base path without extension; the writer receives this path, while the body sits at this path
     * plus the extension.
     */
    private String filename;
    private File file;
    /**
     * Characters counted so far in the current body, excluding line endings.
     */
    private long size;
    
    public StoreStream() {}
    
    StoreStream(Connection connection) {
        super(connection, new NullStream());
        // The greeting is queued as soon as the stream exists, before any client input arrives.
        msg(220, "Welcome to " + Start.SYSTEM_NAME + "/" + Start.VERSION);
    }
    
    private void msg(final int code, final String line) {
        // Each reply goes out on a new thread; a failure to write or flush closes the server side,
        // with I/O errors logged at fine level and others as severe.
        new Thread() {
            public void run() {
                try {
                    ((ServerStream) connection.getServer()).msg(code, line);
                    connection.getServer().flush();
                    return;
                } catch (IOException e) {
                    Start.logger.fine(e.getMessage());
                } catch (BreakException e) {
                } catch (Exception e) {
                    Start.logger.log(Level.SEVERE, e.getMessage(), e);
                }
                try {
                    connection.getServer().close();
                } catch (Exception ignore) {}
            }
        }.start();
    }
    
    public void helo(String line) throws IOException {
        super.helo(line);
        msg(250, "Hello " + line);
    }
    
    public List<String> getRcpts() {
        return rcpts;
    }
    
    public void setRcpts(List<String> rcpts) {
        this.rcpts = rcpts;
    }
    
    public String getFrom() {
        return from;
    }
    
    public void setFrom(String from) {
        this.from = from;
    }
    
    public void from(String line) throws IOException {
        super.from(line);
        // Stored lowercased and without angle brackets, as recipients are.
        from = line.replace("<", "").replace(">", "").toLowerCase();
        msg(250, OK);
    }
    
    public void rcpt(String line) throws IOException {
        super.rcpt(line);
        rcpts.add(line.replace("<", "").replace(">", "").toLowerCase());
        msg(250, OK);
    }
    
    public void rset() throws IOException {
        super.rset();
        rcpts.clear();
        msg(250, OK);
    }
    
    public void data() throws IOException {
        // DATA with no recipient is refused with 503, and no file is opened.
        if (rcpts.isEmpty()) {
            msg(503, "Command not allowed");
            return;
        }
	super.data();
        // The counter keeps base names distinct within one run; with a count of 1000 the body goes
        // to <dir>/1000 plus the extension.
        filename = ((StoreService) connection.element).dir2path() + File.separatorChar + String.valueOf(count.getAndIncrement());
        file = Utils.getFile(new File(filename + '.' + ((StoreService) connection.element).extension));
        // Parent directories are created here as well, since setDir creates them only when a
        // writer was set at that time.
        file.getParentFile().mkdirs();
        stream = new PrintStream(file);
        msg(354, "Enter mail, end with <CRLF>.<CRLF>");
    }
    
    public void other(String line) throws IOException {
        super.other(line);
        msg(500, "Command unrecognized: " + line);
    }
    
    public void data(String line) throws IOException {
	super.data(line);
        size += line.length();
        // Max is in megabytes, so max 1 allows 1048576 characters; the long literals keep the
        // product from overflowing int, and max 0 rejects any non-empty line.
        if (size > ((StoreService) connection.element).getMax() * 1024L * 1024L) {
            msg(552, "Message size too big");
            stream.close();
            file.delete();
            // The partial file is removed, and BreakException aborts the rest of the transfer.
            throw new BreakException();
        }
	stream.println(line);
    }
    
    public void flush() throws IOException {
        super.flush();
	// The file stream exists only after the first accepted DATA.
	if (stream != null) stream.flush();
    }
    
    public void footer() throws IOException {
	super.footer();
        // Reset before the next message so its size starts from zero. The transaction ends here,
        // so the recipients are saved with this message and cleared for the next one.
        size = 0L;
        stream.close();
	// Only a non-empty body goes to the writer; an empty one is deleted and still answered with
	// 250.
	if (file.length() > 0L) try {
            ((StoreService) connection.element).writer.putObject(this, Utils.getFile(new File(filename)));
        } catch (TransformerException e) {
            Start.logger.log(Level.SEVERE, e.getMessage(), e);
            // Not queued: the body goes and the client is told to send the message again.
            file.delete();
            rcpts = new ArrayList<String>();
            msg(451, "Requested action aborted: local error in processing");
            return;
        } else file.delete();
        rcpts = new ArrayList<String>();
        msg(250, OK);
    }
    
    public void quit() throws IOException {
        super.quit();
        msg(221, "Signing off");
    }
    
    public void noop() throws IOException {
        super.noop();
        msg(250, OK);
    }
    
    public void close() throws IOException {
        super.close();
        try {
            stream.close();
        } catch (Exception ignore) {}
	// The body file is deleted unless a file exists at the base path without the extension.
	if (filename != null && !Utils.getFile(new File(filename)).exists()) file.delete();
        // The server side is closed on a separate thread.
        new Thread() {
            public void run() {
                try {
                    connection.getServer().close();
                } catch (Exception ignore) {}
            }
        }.start();
    }
}
