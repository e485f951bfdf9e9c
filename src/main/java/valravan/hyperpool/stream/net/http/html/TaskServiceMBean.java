package valravan.hyperpool.stream.net.http.html;

import java.io.File;
import java.io.IOException;
import java.util.List;

import valravan.hyperpool.ServiceMBean;
import valravan.hyperpool.stream.PeriodControl;
import valravan.hyperpool.stream.net.http.ExplorerFile;

/**
 * Management interface of the task service. Every method except getItems takes the caller's socket
 * object as its last argument.
 */
public interface TaskServiceMBean extends ServiceMBean {
    /**
     * Action names kept as constants. Each value is the lowercase word itself.
     */
    public static final String ADD = "add";
    public static final String EDIT = "edit";
    public static final String REMOVE = "remove";
    public static final String GO = "go";
    public static final String STOP = "stop";
  public static final String BREAK = "break";

    public List<Task> getItems();

    public byte[] get(File dir, long uid, Object socket) throws IOException;

    public File[] select(File filter, PeriodControl control, String method, Object socket) throws Exception;

    public ExplorerFile[] listFiles(File dir, PeriodControl control, String method, Object socket) throws Exception;

    public long[] getProgress(File[] array, Object socket);

    public void fetch(String url, Object socket) throws Exception;

    /**
     * The index is a long, while the other methods here identify items by file or url.
     */
    void setAttribute(String attribute, long index, Object data, Object socket) throws Exception;
}
