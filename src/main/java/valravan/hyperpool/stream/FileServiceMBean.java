/*
 * Management view of a file service: notification names for zap, clear and options, reads of one
 * block at an offset, and options retrieval.
 */
package valravan.hyperpool.stream;

import java.io.File;
import java.io.IOException;

import valravan.hyperpool.ServiceMBean;

public interface FileServiceMBean extends ServiceMBean {
    public final static String ZAP  = "zap";
    public final static String CLEAR  = "clear";
    public final static String OPTIONS  = "options";

    byte[] get(File file, long offset) throws IOException;

    public Object getOptions();
}
