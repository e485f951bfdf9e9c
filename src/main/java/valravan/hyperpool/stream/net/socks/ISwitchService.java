/*
 * Named IService exposing the SwitchServiceMBean interface.
 */
package valravan.hyperpool.stream.net.socks;

import valravan.hyperpool.IService;

public class ISwitchService extends IService implements SwitchServiceMBean
{
	public ISwitchService(String name) { super(SwitchServiceMBean.class, name); }
}
