/*
 * Management interface that names the options and data attributes and returns the store service's
 * exported options.
 */
package valravan.hyperpool.stream.net.smtp;

import valravan.hyperpool.ServiceMBean;

public interface StoreServiceMBean extends ServiceMBean {
    public static final String OPTIONS = "options";
    public static final String DATA = "data";
    
    public StoreService getOptions();
}
