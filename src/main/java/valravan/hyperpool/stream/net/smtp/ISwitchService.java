/*
 * Management wrapper that registers the switch service under the given name, with no behaviour
 * beyond what it inherits.
 */
package valravan.hyperpool.stream.net.smtp;

import valravan.hyperpool.IService;

public class ISwitchService extends IService implements SwitchServiceMBean
{	
	public ISwitchService(String name)
	{
		super(SwitchServiceMBean.class, name);
	}
}
