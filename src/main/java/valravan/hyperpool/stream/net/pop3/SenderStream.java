/*
 * POP3 server session that serves each user's mail as the files in a per-user directory below the
 * sender service's directory. The ClientStream callbacks deliver the client's commands. Each
 * answer is written to the connection's ServerStream on a new thread, either as one +OK or -ERR
 * line or as +OK followed by lines and a footer. USER and PASS are checked against the service's
 * user list, and every mailbox command needs a successful login. The listing is read once per
 * session, DELE only marks indices, RSET clears the marks and QUIT deletes the marked files.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;
import valravan.hyperpool.stream.BreakException;
import valravan.hyperpool.stream.NullStream;

public class SenderStream extends ClientStream {
    /**
     * Set by every USER command made before login, even for unknown names.
     */
    private SenderUser user;
    /**
     * Set by PASS, cleared by QUIT; each mailbox command checks it first.
     */
    private boolean isLoginSuccessful;
    // zero-based indices of messages marked for deletion
    private List<Integer> listDel = new ArrayList<Integer>();
    // The mailbox as the session first lists it: mail that arrives later waits for the next
    // session, and the message numbers stay those that the client has seen.
    private File[] files;

    SenderStream(Connection connection) {
        super(connection, new NullStream());

        // The greeting is sent as soon as the stream is created.
        ok(Start.SYSTEM_NAME + "/" + Start.VERSION + " ready");
    }

    /**
     * Writes a +OK line with the message and flushes it on its own thread, so the caller returns
     * at once. An IOException is logged at fine, a BreakException is dropped and anything else is
     * logged as severe; in each of these cases the server stream is then closed, and errors from
     * closing are ignored.
     */
    void ok(final String message) {
        new Thread() {
            public void run() {
                try {
                    ((ServerStream) connection.getServer()).ok(message);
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
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Same path as ok, writing a -ERR line.
     */
    void err(final String message) {
        new Thread() {
            public void run() {
                try {
                    ((ServerStream) connection.getServer()).err(message);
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
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public void user(String name) throws IOException {
        super.user(name);
        // After a login the session's user stays: USER is refused, as RFC 1939 has it.
        if (isLoginSuccessful) {
            err("Already logged in");
            return;
        }
        // An unknown name still becomes the session's user, so a following PASS fails with the
        // password message rather than Login required.
        user = new SenderUser();
        user.setName(name);
        // The user's session starts with the mailbox not yet listed and nothing marked.
        files = null;
        listDel.clear();
        // Membership uses SenderUser equality, with only the name set here.
        if (((SenderService) connection.element).getList().contains(user)) ok("Password required");
        else err("User does not exist");
    }

    public void pass(String password) throws IOException {
        super.pass(password);
        // PASS with no earlier USER is refused.
        if (user == null) err("Login required");
        else {
            List<SenderUser> list = ((SenderService) connection.element).getList();
            int index = list.indexOf(user);
            // Exact, case-sensitive comparison with the stored password.
            isLoginSuccessful = index != -1 && list.get(index).getPassword().equals(password);
            if (isLoginSuccessful) ok("Login successful");
            else err("Password is incorrect");
        }
    }

    private File[] getFiles() {
        // The directory is the service directory plus the user's string form. listFiles gives null
        // when that is not a readable directory and gives no set order, so the array is kept for
        // the session to hold the numbering steady.
        if (files == null) files = Utils.getFile(new File(((SenderService) connection.element).dir2path() + File.separatorChar + user)).listFiles();
        return files;
    }

    public void stat() throws IOException {
        super.stat();
        if (!isLoginSuccessful) err("Login required");
        else {
            // Message numbers are 1-based positions in this array, the listing read once a
            // session.
            File[] list = getFiles();
            // A missing mailbox directory counts as empty.
            if (list == null) ok("0 0");
            else {
                long sum = 0;
                // Example: three files of 100, 200 and 300 bytes with message 2 marked give "2
                // 400".
                for (int i = 0; i < list.length; i++) if (!listDel.contains(i)) sum += list[i].length();
                // Marked messages are left out of the count too.
                ok((list.length - listDel.size()) + " " + sum);
            }
        }
    }

    public void list() throws IOException {
        // Here the login check comes before super.list, so a refused LIST never reaches the base
        // class.
        if (!isLoginSuccessful) err("Login required");
        else {
            super.list();
            // On its own thread: +OK, then one "number size" line per unmarked message, then the
            // footer. Numbers are positions in the session listing, so marked messages leave gaps;
            // with message 2 of 3 marked, only 1 and 3 are listed.
            new Thread() {
                public void run() {
                    try {
                        ((ServerStream) connection.getServer()).ok("");
                        File[] files = getFiles();
                        // A missing directory gives only +OK and the footer.
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                if (!listDel.contains(i)) {
                                    ((ServerStream) connection.getServer()).list(i + 1, files[i].length());
                                }
                            }
                        }
                        ((ServerStream) connection.getServer()).footer();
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
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    public void list(int number) throws IOException {
        super.list(number);
        if (!isLoginSuccessful) err("Login required");
        else if (listDel.contains(number - 1)) err("No such message");
        else {
            File[] files = getFiles();
            // A number outside 1 to the file count is answered with an error.
            if (files != null && number > 0 && number <= files.length) ok(number + " " + files[number - 1].length());
            else err("No such message");
        }
    }

    public void uidl() throws IOException {
        if (!isLoginSuccessful) err("Login required");
        else {
            super.uidl();
            // Same shape as LIST, with each file's name as the message's unique id.
            new Thread() {
                public void run() {
                    try {
                        ((ServerStream) connection.getServer()).ok("");
                        File[] files = getFiles();
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                if (!listDel.contains(i)) {
                                    ((ServerStream) connection.getServer()).uidl(i + 1, files[i].getName());
                                }
                            }
                        }
                        ((ServerStream) connection.getServer()).footer();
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
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    public void uidl(int number) throws IOException {
        super.uidl(number);
        if (!isLoginSuccessful) err("Login required");
        else if (listDel.contains(number - 1)) err("No such message");
        else {
            File[] files = getFiles();
            if (files != null && number > 0 && number <= files.length) ok(number + " " + files[number - 1].getName());
            else err("No such message");
        }
    }

    public void retr(final int number) throws IOException {
        if (!isLoginSuccessful) err("Login required");
        else if (listDel.contains(number - 1)) err("No such message");
        else {
            File[] files = getFiles();
            // super.retr runs only for a message that exists and is unmarked.
            if (files != null && number > 0 && number <= files.length) {
                super.retr(number);
                // After +OK the file is copied byte for byte in 8 KB chunks, yielding between
                // chunks, then the footer line follows. The file is closed even when a write
                // fails.
                new Thread() {
                    public void run() {
                        try {
                            ((ServerStream) connection.getServer()).ok("");
                            InputStream in = new BufferedInputStream(new FileInputStream(files[number - 1]));
                            byte[] bytes = new byte[8192];
                            int n;
                            try {
                                while ((n = in.read(bytes)) > 0) {
                                    Thread.yield();
                                    connection.getServer().write(bytes, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            ((ServerStream) connection.getServer()).footer();
                            connection.getServer().flush();
                            return;
                        } catch (IOException e) {
                            Start.logger.fine(e.getMessage());
                        } catch (BreakException e) {
                        } catch (Exception e) {
                            // The log names the file whose sending failed.
                            Start.logger.log(Level.SEVERE, "Message " + files[number - 1] + ". " + e.getMessage(), e);
                        }
                        try {
                            connection.getServer().close();
                        } catch (Exception e) {
                        }
                    }
                }.start();
            } else err("No such message");
        }
    }

    public void dele(int number) throws IOException {
        super.dele(number);
        if (!isLoginSuccessful) err("Login required");
        else if (listDel.contains(number - 1)) err("No such message");
        else {
            File[] files = getFiles();
            if (files != null && number > 0 && number <= files.length) {
                // Only marked here; the file stays until QUIT.
                listDel.add(number - 1);
                ok("");
            } else err("No such message");
        }
    }

    public void noop() throws IOException {
        super.noop();
        // NOOP is answered whether or not the user has logged in.
        ok("");
    }

    public void other(String line) throws IOException {
        super.other(line);
        // A command with no handler of its own is refused, with the line echoed.
        err("Command unrecognized: " + line);
    }

    public void top(final int number, final int lines) throws IOException {
        if (!isLoginSuccessful) err("Login required");
        else if (listDel.contains(number - 1)) err("No such message");
        else {
            File[] files = getFiles();
            if (files != null && number > 0 && number <= files.length) {
                super.top(number, lines);
                // After +OK, sends every header line up to and including the first empty line,
                // then at most lines body lines, each ended with CRLF, then the footer. Example:
                // TOP 1 2 on a file with 3 header lines, a blank line and 5 body lines sends 6
                // lines. With lines at 0 or below, only the headers and the blank line go out.
                new Thread() {
                    public void run() {
                        try {
                            ((ServerStream) connection.getServer()).ok("");
                            // FileReader decodes with the platform default charset, and getBytes
                            // encodes with the same default.
                            BufferedReader reader = new BufferedReader(new FileReader(files[number - 1]));
                            String line;
                            try {
                                // headers up to the first empty line, then the requested body lines
                                while ((line = reader.readLine()) != null) {
                                    connection.getServer().write((line + "\r\n").getBytes());
                                    if (line.equals("")) break;
                                }
                                for (int i = 0; i < lines; i++) {
                                    Thread.yield();
                                    line = reader.readLine();
                                    if (line == null) break;
                                    connection.getServer().write((line + "\r\n").getBytes());
                                }
                            } finally {
                                try {
                                    reader.close();
                                } catch (Exception ex) {
                                }
                            }
                            ((ServerStream) connection.getServer()).footer();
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
                        } catch (Exception e) {
                        }
                    }
                }.start();
            } else err("No such message");
        }
    }

    public void rset() throws IOException {
        super.rset();
        if (!isLoginSuccessful) err("Login required");
        else {
            // Unmarks every message; the session's listing and numbering stay as they are.
            listDel.clear();
            ok("");
        }
    }

    public void quit() throws IOException {
        super.quit();
        if (!isLoginSuccessful) err("Login required");
        else {
            // Clearing the login first means later commands need a new USER and PASS.
            isLoginSuccessful = false;
            // listDel is non-empty only after getFiles has returned a listing, because DELE marks
            // only then and USER clears both. So files is set whenever the loop runs.
            File[] files = getFiles();
            // The only place files are removed. Indices refer to the session's listing.
            for (int number : listDel) {
                files[number].delete();
            }
            ok("Signing off");
        }
    }

    public void close() throws IOException {
        super.close();
        // The server stream is closed on its own thread, and errors from closing are ignored.
        new Thread() {
            public void run() {
                try {
                    connection.getServer().close();
                } catch (Exception ex) {
                }
            }
        }.start();
    }
}
