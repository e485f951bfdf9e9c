/*
 * Management interface for ValSelector, adding nothing to the list selector one.
 */
package valravan.hyperpool.stream;

public interface ValSelectorMBean extends ListSelectorMBean {

}
