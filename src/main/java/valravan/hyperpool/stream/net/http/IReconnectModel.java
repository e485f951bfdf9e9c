/*
 * Read-only eight-column table model over a list of ReconnectItem rows. Header texts are passed in
 * as objects and turned into strings with toString. The data list is swapped from outside by
 * package code, and the model shows zero rows while it is null.
 */
package valravan.hyperpool.stream.net.http;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class IReconnectModel extends AbstractTableModel {

    private Object status;
    private Object file;
    private Object length;
    private Object index;
    private Object progress;
    private Object retry;
    private Object client;
    private Object location;

    /**
     * Package-visible so IReconnectService can replace the whole list on each refresh and then
     * fire a data-change event.
     */
    List<ReconnectItem> data;

    public IReconnectModel(Object status, Object file, Object length, Object index, Object progress, Object retry,
                           Object client, Object location) {
        this.status = status;
        this.file = file;
        this.length = length;
        this.index = index;
        this.progress = progress;
        this.retry = retry;
        this.client = client;
        this.location = location;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column 0 is the accept flag, 2 and 3 are long counts and 5 the retry count; every other
        // column reports String.
        switch(columnIndex) {
            case 0:
                return Boolean.class;
            case 2:
                return Long.class;
            case 3:
                return Long.class;
            case 5:
                return Integer.class;
        }
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public int getRowCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch(columnIndex) {
            case 0:
                return status.toString();
            case 1:
                return file.toString();
            case 2:
                return length.toString();
            case 3:
                return index.toString();
            case 4:
                return progress.toString();
            case 5:
                return retry.toString();
            case 6:
                return client.toString();
            case 7:
                return location.toString();
        }
        return null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row index must lie within the current list; column 1 returns the item itself so
        // callers can read it back.
        ReconnectItem item = data.get(rowIndex);
        switch(columnIndex) {
            case 0:
                return item.accept;
            case 1:
                return item;
            case 2:
                return item.length;
            case 3:
                return item.index;
            case 4:
                // Progress is index*100/length, or null when length is zero, avoiding division by
                // zero; for example, index 250 of length 1000 gives 25.
                return item.length == 0 ? null : (int)(item.index * 100 / item.length);
            case 5:
                return item.retryindex;
            case 6:
                return item.client;
            case 7:
                return item.location;
        }
        return null;
    }

    @Override
    public int getColumnCount() {
        return 8;
    }
}
