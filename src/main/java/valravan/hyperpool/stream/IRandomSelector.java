/*
 * Registers an ISelector under the given name through RandomSelectorMBean.
 */
package valravan.hyperpool.stream;

import valravan.hyperpool.ISelector;

public class IRandomSelector extends ISelector implements RandomSelectorMBean {

    public IRandomSelector(String name) {
        super(RandomSelectorMBean.class, name);
    }
}
