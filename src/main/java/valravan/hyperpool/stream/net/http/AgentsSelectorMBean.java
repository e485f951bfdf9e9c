/*
 * Management interface for AgentsSelector, adding nothing to ControlListSelectorMBean.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.ControlListSelectorMBean;

public interface AgentsSelectorMBean extends ControlListSelectorMBean {

}
