/*
 * Management interface for the analyzer. It defines the attribute keys go, break, index and size,
 * and adds browsing and selecting over the stored files.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.File;

import valravan.hyperpool.stream.FileServiceMBean;
import valravan.hyperpool.stream.net.http.ExplorerFile;

public interface AnalyzerServiceMBean extends FileServiceMBean{
	String GO = "go";
	String BREAK = "break";
	String INDEX = "index";
	String SIZE = "size";
	File[] select(File path);
	ExplorerFile[] listFiles(File path) throws Exception;
}
