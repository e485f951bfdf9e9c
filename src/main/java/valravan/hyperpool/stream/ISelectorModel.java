package valravan.hyperpool.stream;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The routing values of a list selector: column 0 is the value, column 1 the line whose list
 * holds it. An edit changes the value or moves it to another line's list, and sends the list.
 */
@SuppressWarnings("serial")
public class ISelectorModel extends AbstractTableModel {

    private Object name, group;
    protected List<Object> data;
    protected IListSelector selector;

    public ISelectorModel(Object name, Object group, List<Object> data) {
        this.name = name;
        this.group = group;
        this.data = data;
    }

    public int getRowCount() {
        return selector == null ? 0 : data.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return (column == 0 ? name : group).toString();
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public Object getValueAt(int row, int column) {
        if (column == 0)
            return data.get(row);
        return selector.getGroup().getObjects().get(selector.getIndex(data.get(row)));
    }

    /**
     * A new value that is already a row is ignored.
     */
    public void setValueAt(Object value, int row, int column) {
        if (value == null || column == 0 && data.contains(value))
            return;
        List<List<Object>> list = selector.getList();
        int index = selector.getIndex(data.get(row));
        list.get(index).remove(data.get(row));
        if (column == 0)
            data.set(row, value);
        else
            index = selector.getGroup().getObjects().indexOf(value);
        list.get(index).add(data.get(row));
        selector.setList(list);
        fireTableRowsUpdated(row, row);
    }
}
