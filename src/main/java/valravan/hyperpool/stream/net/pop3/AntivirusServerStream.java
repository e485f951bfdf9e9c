/*
 * Scans each retrieved message before the POP3 client sees it. On the OK line of a RETR or TOP
 * reply it opens a ClamAV connection, creates a numbered check file and wraps the output in a
 * NullStream, so each data line goes to both the file and the scanner. At the footer the scanner
 * result decides: a clean message is replayed from the file, while an infected one is moved to the
 * infected folder, reported, deleted on the server with DELE, and the reply to that DELE is
 * replaced with an error naming the virus.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;

import valravan.hyperpool.Utils;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.AntivirusClamAVConnection;

class AntivirusServerStream extends ServerStream {

    private File file;
    private PrintStream av;
    /**
     * Non-null only while a scanned message is being received; data, flush and footer pass
     * straight through when it is null.
     */
    private PrintStream out;
    private AntivirusClamAVConnection clamConnection;
    /**
     * Number of the current check file, which also goes into the report.
     */
    long index;
    private String message;
    String virus;

    AntivirusServerStream(Connection connection, OutputStream outputStream) {
        super(connection, outputStream);
    }

    /**
     * Check file names come from a counter seeded with the start time and incremented atomically
     * per message.
     */
    private static final AtomicLong count = new AtomicLong(System.currentTimeMillis());

    @Override
    public void ok(String s) throws IOException {
        Stream client = (Stream) connection.getClient();
        // Only multi-line message replies are scanned; mode was set by the client stream when it
        // sent the command.
        if (client != null && (client.mode == Mode.RETR || client.mode == Mode.TOP)) {
            try {
                clamConnection = (AntivirusClamAVConnection) ((valravan.hyperpool.stream.Stream) ((AntivirusService) connection.element).clamservice.get(null)).connection;
                av = new PrintStream(clamConnection.open(((AntivirusService) connection.element).outservice.getHost(), ((AntivirusService) connection.element).timeout));
                // The check file is dir/chk/index under the service directory, and each message
                // gets a new number.
                index = count.getAndIncrement();
                file = Utils.getFile(new File(((valravan.hyperpool.stream.FileService) connection.element).dir2path() + File.separatorChar + ((AntivirusService) connection.element).chk + File.separatorChar + String.valueOf(index)));
                file.getParentFile().mkdirs();
                out = new PrintStream(this.file);
                // While wrapped, the reply does not reach the client; footer restores the wrapped
                // stream.
                outputstream = new NullStream(outputstream);
                // The OK line is kept so that it can be sent ahead of the replayed message.
                message = s;
            } catch (Exception e) {
                // Any failure during setup closes the scanner connection and ends as an
                // IOException.
                try {
                    clamConnection.getClient().close();
                } catch (Exception ee) {
                }
                throw new IOException("ClamAV connection error");
            }
        }
        super.ok(s);
    }

    /**
     * Set after an infected message, so that the next reply line, the answer to the DELE, becomes
     * an error naming the virus.
     */
    private boolean virusFound;

    @Override
    protected void line(String s) throws IOException {
        if (virusFound) {
            virusFound = false;
            err("Virus found: " + virus);
        } else
            super.line(s);
    }

    @Override
    public void data(String s) throws IOException {
        super.data(s);
        if (out == null)
            return;
        out.println(s);
        av.println(s);
    }

    @Override
    public void flush() throws IOException {
        super.flush();
        if (out == null)
            return;
        av.flush();
        out.flush();
    }

    @Override
    public void footer() throws IOException {
        super.footer();
        if (out == null)
            return;
        av.close();
        out.close();
        out = null;
        outputstream = ((NullStream) outputstream).outputstream;
        String s = clamConnection.getResult();
        // No result from the scanner aborts the transfer with a BreakException once the check file
        // is removed; an ERROR result raises a RuntimeException carrying the scanner text.
        if (s == null) {
            file.delete();
            throw new BreakException();
        }
        if (s.contains("ERROR")) {
            file.delete();
            throw new RuntimeException(s);
        }
        // Only the exact result "stream: OK" counts as clean; any other result is treated as
        // infected.
        if (s.equals("stream: OK")) {
            super.ok(message);
            // Replays the saved message to the client in 8192-byte blocks, yielding between them.
            InputStream inputstream = new BufferedInputStream(new FileInputStream(file));
            int len;
            byte[] array = new byte[8192];
            try {
                while ((len = inputstream.read(array)) > 0) {
                    Thread.yield();
                    write(array, 0, len);
                }
            } finally {
                inputstream.close();
            }
            file.delete();
            super.footer();
        } else {
            // The infected message is kept under dir/infect with the same number as in the report.
            File file2 = Utils.getFile(new File(((valravan.hyperpool.stream.FileService) connection.element).dir2path() + File.separatorChar + ((AntivirusService) connection.element).infect + File.separatorChar + String.valueOf(index)));
            file2.getParentFile().mkdirs();
            file.renameTo(file2);
            // A result like "stream: Name FOUND" gives the virus name "Name".
            StringTokenizer st = new StringTokenizer(s);
            st.nextToken();
            virus = st.nextToken();
            ((AntivirusService) connection.element).store((AntivirusConnection) connection);
            virusFound = true;
            ((ClientStream) connection.getClient()).dele(((AntivirusClientStream) connection.getClient()).index);
            connection.getClient().flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Each resource is closed on its own and failures are ignored, since any of them may be
        // unset or already closed.
        super.close();
        try {
            av.close();
        } catch (Exception ignore) {
        }
        try {
            out.close();
        } catch (Exception ignore) {
        }
        try {
            clamConnection.getClient().close();
        } catch (Exception ignore) {
        }
        try {
            file.delete();
        } catch (Exception ignore) {
        }
    }
}
