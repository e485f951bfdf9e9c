/*
 * Management interface for the recipient filter: attribute names for the list, the looked-up
 * address and the default flag, plus list access and the per-address check.
 */
package valravan.hyperpool.stream.net.smtp;

import java.util.List;

import valravan.hyperpool.ServiceMBean;

public interface RecipientsServiceMBean extends ServiceMBean {
    public static final String LIST = "list";
    public static final String SEEK = "seek";
    public static final String DEF = "def";
    
    public List<String> getList();
    public void setListAttribute(long id, List<String> list) throws Exception;
    public boolean getStatus(String rcpt);
}
