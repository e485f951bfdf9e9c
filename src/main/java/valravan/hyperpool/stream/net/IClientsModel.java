/*
 * Table model over client items with five columns: name, quota, loaded megabytes, percent progress
 * and group. Edits change both the item in data and the matching item in the selector's per-group
 * lists, then push the lists back with setList. An item with the default quota in the default
 * group is not kept in any group list, so each edit tests that condition before and after the
 * change. list holds stats matched to data by row.
 */
package valravan.hyperpool.stream.net;

import java.util.List;

import valravan.hyperpool.stream.ISelectorModel;

public class IClientsModel extends ISelectorModel {
  private Object size;
  private Object loaded;
  private Object progress;
  /**
   * Row i here belongs to row i of data; a missing entry shows as 0.0 loaded and no progress.
   */
  List<ClientsStat> list;

  public IClientsModel(Object name, Object size, Object loaded, Object progress, Object group, List<Object> data) {
    super(name, group, data);
    this.size = size;
    this.loaded = loaded;
    this.progress = progress;
  }

  public void setValueAt(Object obj, int i, int j) {
    if (obj == null)
      return;
    ClientsItem item = (ClientsItem) data.get(i);
    int index = selector.getIndex(item);
    List list = selector.getList();
    int def = selector.getDef();
    long size = ((ClientsSelectorMBean) selector).getSize();
    switch (j) {
      case 0: // name
        // имя не должно повторяться
        ClientsItem renamed = new ClientsItem();
        renamed.setName((String) obj);
        if (data.contains(renamed))
          return;
        // Only items kept in a group list are renamed there as well.
        if (def != index || item.getSize() != size) {
          List q = (List) list.get(index);
          // изменить в очереди
          ((ClientsItem) q.get(q.indexOf(item))).setName((String) obj);
        }
        // изменить в модели
        item.setName((String) obj);
        break;
      case 1: // size
        // изменить в очереди
        List q = (List) list.get(index);
        // The test runs before and after the change: with default quota 100 in the default group,
        // editing to 50 adds the item to the list, and editing back to 100 removes it.
        if (def != index || item.getSize() != size)
          q.remove(item);
        // изменить в модели
        item.setSize((Long) obj);
        if (def != index || item.getSize() != size) {
          // вставить в модифицированную очередь
          q.add(item);
        }
        break;
      case 2: // loaded
        ClientsStat cs = new ClientsStat();
        // Typed megabytes become bytes, 1.5 giving 1572864, and replace the client's stat;
        // setClientStat ignores quota-0 clients.
        cs.setSize((long) ((Double) obj * 1024 * 1024));
        ((ClientsSelectorMBean) selector).setClientStat(item.getName(), cs);
        break;
      case 4: // group
        // удаление из прежней группы
        if (def != index || item.getSize() != size)
          ((List) list.get(index)).remove(item);

        // новая группа
        index = selector.getGroup().getObjects().indexOf(obj);
        // Index now names the chosen group, so the item joins its list unless that is the default
        // group and the quota is the default.
        if (index != def || item.getSize() != size)
          ((List) list.get(index)).add(item);
    }
    selector.setList(list);
  }

  public int getColumnCount() {
    return 5;
  }

  public String getColumnName(int i) {
    switch (i) {
      case 1: // size
        return size.toString();

      case 2: // loaded
        return loaded.toString();

      case 3: // progress
        return progress.toString();

      case 4: // group
        return super.getColumnName(1);
    }
    return super.getColumnName(i);
  }

  public Object getValueAt(int i, int j) {
    switch (j) {
      case 1: {
        return ((ClientsItem) data.get(i)).getSize();
      }

      case 2: // loaded
        try {
          // Bytes to megabytes; a missing list, row or stat falls back to 0.0.
          return (double) list.get(i).getSize() / 1024 / 1024;
        } catch (Exception e) {
          return 0.0;
        }

      case 3: { // progress
        try {
          long size = list.get(i).getSize();
          // Percent of quota used: 5242880 bytes with quota 10 gives 50; no traffic gives null.
          return size == 0 ? null : (int) ((double) size / 1024 / 1024 * 100 / ((ClientsItem) data.get(i)).getSize());
        } catch (Exception e) {
          return null;
        }
      }

      case 4: // group
        // Column 4 shows the base model's group column.
        return super.getValueAt(i, 1);
    }

    return super.getValueAt(i, j);
  }

  public Class<?> getColumnClass(int i) {
    switch (i) {
      case 1: // size
        return Long.class;

      case 2: // loaded
        return Double.class;
    }

    return Object.class;
  }

  public boolean isCellEditable(int i, int j) {
    switch (j) {
      // Progress is derived from the stats, so it is read-only; other columns follow the base
      // model.
      case 3: // progress
        return false;
    }

    return super.isCellEditable(i, j);
  }
}
