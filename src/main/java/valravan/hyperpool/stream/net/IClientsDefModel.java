package valravan.hyperpool.stream.net;

import java.util.List;

import valravan.hyperpool.stream.IListSelector;
import valravan.hyperpool.stream.ISelectorListModel;

public class IClientsDefModel extends ISelectorListModel {
  private List<Object> data;

  public IClientsDefModel(List<Object> data) {
    this.data = data;
  }

  /**
   * An item with the default size is kept in a group list only when that group is not the default.
   * Such items therefore leave the new default group's list and join the old default group's list.
   */
  public void setSelectedItem(Object obj) {
    // индекс новой группы по умолчанию
    int index = selector.getGroup().getObjects().indexOf(obj);
    if (data != null) {
      List list = ((IListSelector) selector).getList();
      int def = selector.getDef();
      long size = ((ClientsSelectorMBean) selector).getSize();
      // элементы с размером по умолчанию хранятся в списке,
      // только если их группа не является группой по умолчанию
      for (Object item: data) {
        int group = ((IListSelector) selector).getIndex(item);
        List queue = (List) list.get(group);
        if (group == index && ((ClientsItem) item).getSize() == size) {
          queue.remove(item);
        }
        if (group == def && ((ClientsItem) item).getSize() == size) {
          queue.add(item);
        }
      }
    }
    selector.setDef(index);
    super.setSelectedItem(obj);
  }

}
