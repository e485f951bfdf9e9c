/*
 * Registers a service under SwitchServiceMBean with no members of its own, and marks it with
 * IEmpty.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.IEmpty;
import valravan.hyperpool.IService;

public class ISwitchService extends IService implements SwitchServiceMBean, IEmpty {

	public ISwitchService(String name) {
		super(SwitchServiceMBean.class,name);
	}
	
}
