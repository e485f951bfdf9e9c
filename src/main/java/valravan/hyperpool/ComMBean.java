/*
 * Remote interface of Com: attribute and notification names for edit commands, plus host
 * file-system browsing and system property access.
 */
package valravan.hyperpool;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.TransformerException;

public interface ComMBean extends ElementMBean {
	String SET = "set";
	String READ = "read";
	String REMOVE = "remove";
	String CHANGED = "changed";
	String UP = "up";
	String DOWN = "down";

	byte[] get() throws TransformerException;

	File[] listFiles(File file);

	File getRoot();

	File createFolder(File parent) throws IOException;

	void setProperty(String key, String value);

	String getProperty(String key);

}
