/*
 * Management interface for the time selector, adding nothing to the list selector one.
 */
package valravan.hyperpool.stream;

public interface TimeSelectorMBean extends ListSelectorMBean {

}
