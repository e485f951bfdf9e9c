/*
 * Management interface of an outgoing service; OPTIONS names its options attribute.
 */
package valravan.hyperpool.stream.net;

public interface OutServiceMBean extends valravan.hyperpool.ServiceMBean {
    public final static String OPTIONS = "options";
}
