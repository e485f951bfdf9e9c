/*
 * Management interface of the host-routing selector, using the list controls it inherits.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.stream.ControlListSelectorMBean;

public interface ServersSelectorMBean extends ControlListSelectorMBean
{
}
