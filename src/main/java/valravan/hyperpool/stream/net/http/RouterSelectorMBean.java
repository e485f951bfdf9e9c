/*
 * Management interface for the router selector; it adds nothing.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.ControlListSelectorMBean;

public interface RouterSelectorMBean extends ControlListSelectorMBean
{
}
