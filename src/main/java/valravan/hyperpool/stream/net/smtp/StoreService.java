/*
 * Configures where received SMTP messages are stored as files: a slash-separated directory, a size
 * limit in megabytes, and a writer with a file extension. get builds a store connection around the
 * server output and returns its client stream. Options are exported with a platform path and
 * imported back in slash form.
 */
package valravan.hyperpool.stream.net.smtp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.Utils;
import valravan.hyperpool.Writer;

public class StoreService extends Service implements StoreServiceMBean {
    transient Writer writer;
    transient String extension;
    private String dir;
    public String path;
    private int max;
    
    public StoreService() {}
    
    public StoreService(Writer writer, String extension) {
	this.writer = writer;
        this.extension = extension;
    }
    
    public String getDir() {
        return dir;
    }
    
    public void setDir(String dir) {
        this.dir = dir;
        // Directories are created only when a writer is set, so a service built with the
        // no-argument constructor only records the value.
        if (writer != null) Utils.getFile(new File(dir2path())).mkdirs();
    }
    
    String dir2path() {
        return dir.replace('/', File.separatorChar);
    }
    
    private void path2dir(String path) {
        setDir(path.replace(File.separatorChar, '/'));
    }
    
    public StoreService getOptions() {
        // Fills the public path field with the platform form of dir so the returned object carries
        // it; with a backslash separator, a/b becomes a\b.
        path = dir2path();
        return this;
    }
    
    public void setAttribute(String name, Object value) throws Exception {
        if (name.equals(OPTIONS)) {
            // Only the options attribute is handled: the incoming path is converted back to slash
            // form, and any other name is ignored without reaching the base class.
            path2dir(((StoreService) value).path);
            setMax(((StoreService) value).getMax());
        }
    }
    
    public OutputStream get(OutputStream outputstream) throws IOException {
	Connection connection = new StoreConnection(this);
	// The server side is set before the client, whose constructor queues the 220 greeting to it.
	connection.setServer(outputstream);
	connection.setClient((OutputStream) null);
	add(connection);
	return connection.getClient();
    }
    
    public void setMax(int max) {
        this.max = max;
    }
    
    public int getMax() {
        return max;
    }
}
