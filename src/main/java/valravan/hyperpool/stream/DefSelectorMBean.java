/*
 * Names the attribute under which snapshots of the priority lines are sent.
 */
package valravan.hyperpool.stream;

public interface DefSelectorMBean extends ValSelectorMBean {
    String PRIORITIES="Priorities";
}
