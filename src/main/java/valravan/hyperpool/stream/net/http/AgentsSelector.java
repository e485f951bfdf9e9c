/*
 * Selector whose connections are AgentsConnection, so each routes by User-Agent.
 */
package valravan.hyperpool.stream.net.http;

public class AgentsSelector extends DefSelector implements AgentsSelectorMBean {

	public Connection getConnection() {
		return new AgentsConnection(this);
	}
	
}
