/*
 * Management interface for ClientsSelector: default quota, options snapshot, stat lookup per item
 * and stat override, plus the names setAttribute handles.
 */
package valravan.hyperpool.stream.net;

import java.util.List;

import valravan.hyperpool.stream.ControlListSelectorMBean;

public interface ClientsSelectorMBean extends ControlListSelectorMBean {
  static final String OPTIONS = "options";
  static final String RESET = "reset";
  public long getSize();

  public ClientsSelector getOptions();

  public List<ClientsStat> getStat(List<Object> list);

  public void setClientStat(String name, ClientsStat stat);
}
