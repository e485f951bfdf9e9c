package valravan.hyperpool.stream;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.Start;

public class DialService extends Service implements DialServiceMBean {

    private String command;

    public DialService() {
    }

    public void setCommand(String command) {
        this.command=command;
    }
    public String getCommand() {
        return command;
    }

    public Connection getConnection() {
        return new DialConnection(this);
    }

    /**
     * Replays buffered client bytes. If the current stream fails, runs the command, opens a new
     * stream through the element and replays again; a second failure propagates.
     */
    synchronized void dial(DialConnection dialConnection) throws IOException {
        byte[] b=dialConnection.buffer.toByteArray();
        try {dialConnection.getClient().outputstream.write(b);}  catch (IOException ex) {
            exec();
            dialConnection.getClient().outputstream=((Element)getElement()).get(dialConnection.getServer().outputstream);
            dialConnection.getClient().outputstream.write(b);
        }
    }

    /**
     * If opening fails, runs the command once and retries; a second failure propagates.
     */
    public synchronized OutputStream get(OutputStream outputStream) throws IOException {
        try {
            return super.get(outputStream);
        } catch (IOException ex) {
            exec();
            return super.get(outputStream);
        }
    }

    /**
     * Blocks until the command exits; any failure, including interruption, becomes an IOException.
     * The command's words are split at white space; its output is discarded and its input closed,
     * so a command that writes much does not block on a full pipe.
     */
    private void exec() throws IOException {
        Start.logger.fine(command);
        try {
            Process process=new ProcessBuilder(command.trim().split("[ \t\n\r\f]+")).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            process.waitFor();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    public void setAttribute(String name, Object value) throws Exception {
            if(name.equals(COMMAND))
                setCommand((String)value);
        super.setAttribute(name, value);
    }
}
