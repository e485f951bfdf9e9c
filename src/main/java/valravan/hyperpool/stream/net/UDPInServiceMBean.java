/*
 * Management interface for UDPInService, adding nothing to what InServiceMBean declares.
 */
package valravan.hyperpool.stream.net;

public interface UDPInServiceMBean extends InServiceMBean {
}
