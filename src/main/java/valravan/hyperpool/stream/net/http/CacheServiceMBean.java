/*
 * Management view of CacheService: attribute names for the counters and the directory, plus the
 * platform path.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.ServiceMBean;

public interface CacheServiceMBean extends ServiceMBean {

	public final static String ACTION = "ACTION";

	public final static String DIR = "dir";
	
	public String getPath();

}
