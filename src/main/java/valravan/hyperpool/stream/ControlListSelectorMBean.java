/*
 * Adds the notification name used for seek events to the default selector interface.
 */
package valravan.hyperpool.stream;

public interface ControlListSelectorMBean extends DefSelectorMBean {
    public static final String SEEK="seek";
}
