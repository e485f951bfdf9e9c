/*
 * Management interface of the sender service: attribute names, options access and a list update
 * tagged with an id.
 */
package valravan.hyperpool.stream.net.pop3;

import java.util.List;

import valravan.hyperpool.ServiceMBean;

public interface SenderServiceMBean extends ServiceMBean {
    String OPTIONS = "options";
    String LIST = "list";

    public SenderService getOptions();

    public void setListAttribute(long id, List<SenderUser> list) throws Exception;
}
