package valravan.hyperpool.stream.net.http;

import java.io.File;

import valravan.hyperpool.stream.FileServiceMBean;
import valravan.hyperpool.stream.PeriodControl;

/**
 * What the manager's explorer asks of a folder of downloaded files.
 */
public interface ExplorerServiceMBean extends FileServiceMBean {

	ExplorerFile[] listFiles(File dir, PeriodControl period, String pattern) throws Exception;

	File[] select(File dir, PeriodControl period, String pattern) throws Exception;

	long[] getProgress(File[] dirs);

	void fetch(String url) throws Exception;
}
