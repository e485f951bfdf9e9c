/*
 * Client stream that checks each RCPT address against the owning recipients service before passing
 * it on, and answers 550 itself for rejected addresses.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import valravan.hyperpool.Element;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;

class RecipientsStream extends ClientStream {
    
    RecipientsStream(Connection connection, OutputStream outputstream) {
        super(connection, outputstream);
    }
    
    void msg(final int code, final String line) {
        // The reply is written on a new thread; if writing or flushing fails, the server side is
        // closed, and a BreakException skips logging but still closes.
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
    
    public void rcpt(String line) throws IOException {
        // Angle brackets are stripped and the address lowercased, so <User@Host> is checked as
        // user@host.
        String rcpt = line.replace("<", "").replace(">", "").toLowerCase();
	((Element) connection.element).sendAttribute(RecipientsServiceMBean.SEEK, rcpt);
        if (((RecipientsServiceMBean) connection.element).getStatus(rcpt)) super.rcpt(line);
        else msg(550, "User does not exist");
    }
}
