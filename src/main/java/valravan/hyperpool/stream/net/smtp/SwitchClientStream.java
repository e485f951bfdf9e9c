/*
 * Relays an SMTP session to the mail server of the recipient's domain. HELO and MAIL are answered
 * locally and remembered. The first RCPT resolves the domain's MX records, connects to the best
 * reachable host, replays the greeting, HELO and MAIL upstream while reading each reply into the
 * switch server stream, then starts a transfer of upstream input to that stream. After that,
 * client commands are written to the upstream socket through the inherited output stream.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;
import java.util.logging.Level;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.MXRecord;
import org.xbill.DNS.Record;
import org.xbill.DNS.Type;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;
import valravan.hyperpool.stream.net.Transfer;

class SwitchClientStream extends ClientStream {
    private static final String HELLO = "Hello ";
    /**
     * Kept from the client's HELO so it can be replayed to the upstream server.
     */
    private String helo;
    private static final String OK = "OK";
    /**
     * Kept from the client's MAIL line, unchanged, for replay upstream.
     */
    private String from;
    private java.net.Socket socket;
    
    SwitchClientStream(Connection connection) {
        super(connection, new NullStream());
        // Until a recipient arrives, client commands are written to a null stream and answered
        // here.
        msg(220, "Welcome to " + Start.SYSTEM_NAME + "/" + Start.VERSION);
    }
    
    private void msg(final int code, final String line) {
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
        helo = line;
        msg(250, HELLO + line);
    }
    
    public void from(String line) throws IOException {
        super.from(line);
        from = line;
        msg(250, OK);
    }
    
    private String getDomain(String email) {
        return email.substring(email.indexOf('@') + 1);
    }
    
    private java.net.Socket connect(String rcpt) throws IOException {
        Lookup lookup = new Lookup(getDomain(rcpt), Type.MX);
        Record[] records = lookup.run();
        // The lookup result is null when no records could be obtained.
        if (records == null) throw new IOException("Lookup failed");
        // Keyed by preference so the lowest value is tried first; records with equal preference
        // overwrite each other, leaving one host per value.
        TreeMap<Integer, String> priorityhosts = new TreeMap<Integer, String>();
        for (int i = 0; i < records.length; i++) {
            // The target name is taken without its final dot.
            priorityhosts.put(((MXRecord) records[i]).getPriority(), ((MXRecord) records[i]).getTarget().toString(true));
        }
        
        while (!priorityhosts.isEmpty()) {
            String host = priorityhosts.remove(priorityhosts.firstKey());
            int port = 25;
            // A host of the form name:port overrides port 25, e.g. mx:2525 connects to mx on 2525
            // and :2525 to localhost; an unparsable port skips that host.
            int offset = host.indexOf(":");
            if (offset >= 0) {
                try {
                    port = Integer.parseInt(host.substring(offset + 1));
                } catch (Exception e) { continue; }
                if (offset == 0) host = "localhost"; else host = host.substring(0, offset);
            }
            try {
                // A host that cannot be reached is skipped and the next preference is tried.
                return new java.net.Socket(host, port);
            } catch (IOException e) {}
        }
        // Reached when every host failed.
        throw new IOException("Could not connect to any SMTP server");
    }
    
    public void rcpt(String line) throws IOException {
	// Only the first RCPT opens the connection, or the next one after a refused handshake. Later
	// recipients use the same socket whatever their domain.
	if (socket == null) {
            socket = connect(line.replace("<", "").replace(">", "").toLowerCase());
            // The configured timeout applies to every read on the socket, including the handshake
            // replies.
            socket.setSoTimeout(((SwitchService) connection.element).timeout);
            // Replaces the null stream so that the inherited command writers send to the upstream
            // server.
            outputstream = new BufferedOutputStream(socket.getOutputStream());
            InputStream inputstream = new BufferedInputStream(socket.getInputStream());
            SwitchServerStream stream = (SwitchServerStream) connection.getServer();
            // The handshake expects 220 for the greeting, then 250 after HELO and 250 after MAIL.
            // Any other reply is relayed to the client, this RCPT is not forwarded and the
            // connection is dropped.
            receive(inputstream, stream);
            if (stream.code != 220) {
                msg(stream.code, stream.message);
                drop();
                return;
            }
            // The inherited helo writes the stored HELO text upstream, and flush pushes it out
            // before the reply is awaited.
            super.helo(helo);
            flush();
            receive(inputstream, stream);
            if (stream.code != 250) {
                msg(stream.code, stream.message);
                drop();
                return;
            }
            super.from(from);
            flush();
            receive(inputstream, stream);
            if (stream.code != 250) {
                msg(stream.code, stream.message);
                drop();
                return;
            }
            // Once the handshake succeeds, upstream input is handed to Transfer with the switch
            // server stream as its destination.
            Transfer.start(inputstream, stream);
        }
        // Every RCPT, including the first once the handshake has succeeded, is forwarded upstream.
        super.rcpt(line);
    }
    
    /**
     * Closes the upstream connection and sends client lines nowhere again, as before the first
     * RCPT.
     */
    private void drop() throws IOException {
        socket.close();
        socket = null;
        outputstream = new NullStream();
    }
    
    public valravan.hyperpool.stream.net.Socket getSocket() {
        // Wraps the upstream socket, which is null before the first RCPT and after a drop.
        return new valravan.hyperpool.stream.net.Socket(socket);
    }
    
    public void close() throws IOException {
	super.close();
        try {
            // The socket may be null here, so any failure closing it is ignored.
            socket.close();
        } catch (Exception ignore) {}
        new Thread() {
            public void run() {
                try {
                    connection.getServer().close();
                } catch (Exception ignore) {}
            }
        }.start();
    }
    
    /**
     * Reads upstream data until one reply line yields a code, feeding it through the switch server
     * stream's parser.
     */
    private void receive(InputStream inputstream, SwitchServerStream stream) throws IOException {
        // -1 marks that no reply has arrived yet; the switch server stream's msg overwrites it
        // when a line with a numeric code is parsed.
        stream.code = -1;
        // During the read the stream's output is wrapped in a NullStream that keeps the original,
        // which is restored afterwards.
        stream.outputstream = new NullStream(stream.outputstream);
        byte data[] = new byte[8192];
        int length;
        // Stops at the first parsed code or at end of input; continuation lines such as 250-SIZE
        // do not set a code.
        while (stream.code == -1 && (length = inputstream.read(data)) > 0) {
            Thread.yield();
            stream.write(data, 0, length);
        }
        stream.outputstream = ((NullStream) stream.outputstream).outputstream;
    }
}
