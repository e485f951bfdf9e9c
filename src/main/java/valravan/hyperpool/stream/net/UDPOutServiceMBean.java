/*
 * Management interface for UDPOutService, adding nothing to what OutServiceMBean declares.
 */
package valravan.hyperpool.stream.net;

public interface UDPOutServiceMBean extends OutServiceMBean {
}
