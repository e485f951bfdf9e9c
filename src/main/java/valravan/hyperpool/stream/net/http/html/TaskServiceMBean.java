package valravan.hyperpool.stream.net.http.html;

import java.io.File;
import java.io.IOException;
import java.util.List;

import valravan.hyperpool.ServiceMBean;
import valravan.hyperpool.stream.PeriodControl;
import valravan.hyperpool.stream.net.http.ExplorerFile;

/**
 * Management interface of the task service. Every method except getItems takes the task that it
 * acts on as its last argument.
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

    public byte[] get(File file, long offset, Object source) throws IOException;

    public File[] select(File dir, PeriodControl period, String pattern, Object source) throws Exception;

    public ExplorerFile[] listFiles(File dir, PeriodControl period, String pattern, Object source) throws Exception;

    public long[] getProgress(File[] files, Object source);

    public void fetch(String url, Object source) throws Exception;

    /**
     * sourceID is the sender's id, as in ElementMBean.setAttribute.
     */
    void setAttribute(String name, long sourceID, Object value, Object source) throws Exception;
}
