/*
 * Holds the POP3 user list and the mailbox root directory, and opens one SenderConnection for each
 * server output stream. The directory is stored with '/' separators and shown to the options
 * dialog as the public path in platform form. getOptions fills path from dir, and setAttribute
 * with OPTIONS converts path back into dir.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SenderService extends Service implements SenderServiceMBean {
    private String dir;
    /**
     * Transient, so Java serialization leaves the user list out.
     */
    private transient List<SenderUser> list;
    public String path;

    public SenderService() {
        list = new ArrayList<SenderUser>();
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    String dir2path() {
        return dir.replace('/', File.separatorChar);
    }

    private void path2dir(String path) {
        setDir(path.replace(File.separatorChar, '/'));
    }

    public OutputStream get(OutputStream os) throws IOException {
        Connection connection = new SenderConnection(this);
        // The server side is set before the client, because creating the SenderStream starts
        // writing its greeting to the server stream.
        connection.setServer(os);
        connection.setClient((OutputStream) null);
        add(connection);
        return connection.getClient();
    }

    public List<SenderUser> getList() {
        return list;
    }

    public void setList(List<SenderUser> list) {
        this.list = list;
    }
    //SenderServiceMBean

    public SenderService getOptions() {
        path = dir2path();
        // Returns this same object, not a copy.
        return this;
    }

    public void setAttribute(String type, Object value) throws Exception {
        // The options update takes only path from the passed object. Every other attribute ("init",
        // "list") goes to the editors.
        if (type.equals(OPTIONS)) path2dir(((SenderService) value).path);
        else super.setAttribute(type, value);
    }

    public void setListAttribute(long id, List<SenderUser> list) throws Exception {
        setList(list);
        super.setAttribute(LIST, id, list);
    }
}
