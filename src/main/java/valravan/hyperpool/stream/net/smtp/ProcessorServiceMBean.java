/*
 * Management interface that names the options and data attributes and exposes the processor
 * service's options getter.
 */
package valravan.hyperpool.stream.net.smtp;

import valravan.hyperpool.ServiceMBean;

public interface ProcessorServiceMBean extends ServiceMBean {
    public static final String OPTIONS = "options";
    public static final String DATA = "data";
    
    public ProcessorService getOptions();
}
