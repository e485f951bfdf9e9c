/*
 * Management interface of RandomSelector; it adds nothing to SelectorMBean.
 */
package valravan.hyperpool.stream;

import valravan.hyperpool.SelectorMBean;

public interface RandomSelectorMBean extends SelectorMBean {

}
