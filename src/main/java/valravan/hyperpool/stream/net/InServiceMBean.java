/*
 * Management interface of a listening service; PORT names its port attribute.
 */
package valravan.hyperpool.stream.net;

public interface InServiceMBean extends valravan.hyperpool.ServiceMBean {
    public final static String PORT = "port";
}
