/*
 * Table model with seven columns: the line name, the editable client and server priorities, the
 * measured client and server speeds, and each speed as a percentage of a total. Names and
 * priorities come from the IListSelector's group and list by row index; speeds come from items and
 * the totals from clientsSpeed and serversSpeed. An edit writes into the row's Priority and passes
 * the list back to the selector. insert and remove only fire table events.
 */
package valravan.hyperpool.stream;

import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import valravan.hyperpool.LineMBean;

/**
 * Таблица приоритетов для трафика.
 *
 * @see IListSelector
 */
@SuppressWarnings("serial")
public class IPrioritiesModel extends AbstractTableModel {
    private Object name, client, server, clientSpeed, serverSpeed, clientShare, serverShare;
    /**
     * Searched with Arrays.binarySearch by priority value, so it must be sorted for the matching
     * IInt to be found and shown.
     */
    private IInt[] priorities;
    /**
     * These totals are the divisors of the share columns.
     */
    double serversSpeed, clientsSpeed;
    private IListSelector selector;
    /**
     * Read by row index; when an item is missing, the speed shows 0 and the share stays blank.
     */
    List<PriorityItem> items;
    /**
     * When false, the matching share column is blank.
     */
    boolean clientsEnabled, serversEnabled;

    public IPrioritiesModel(Object name, Object client, Object server, Object clientSpeed, Object serverSpeed, Object clientShare, Object serverShare, IInt[] priorities, double clientsSpeed, double serversSpeed) {
        this.name = name;
        this.client = client;
        this.server = server;
        this.clientSpeed = clientSpeed;
        this.serverSpeed = serverSpeed;
        this.clientShare = clientShare;
        this.serverShare = serverShare;
        this.priorities = priorities;
        this.clientsSpeed = clientsSpeed;
        this.serversSpeed = serversSpeed;
    }

    public void setSelector(IListSelector selector) {
        this.selector = selector;
    }

    /**
     * Only columns 1 and 2 store anything; the value is an IInt whose value goes into the row's
     * Priority.
     */
    public void setValueAt(Object obj, int row, int col) {
        List list = selector.getList();
        Priority priority = (Priority) list.get(row);
        switch (col) {
            case 1:
                priority.setClient(((IInt) obj).value);
                break;
            case 2:
                priority.setServer(((IInt) obj).value);
        }
        // The changed list is passed back so that the selector sees the edit.
        selector.setList(list);
    }

    /**
     * Columns 1 and 2 show the priorities entry that matches the stored value.
     */
    public Object getValueAt(int row, int col) {
        switch (col) {
            case 0:
                return ((LineMBean) selector.getGroup().getObjects().get(row)).getName();
            case 1:
                return priorities[Arrays.binarySearch(
                        priorities,
                        new Integer(((Priority) selector.getList().get(row)).getClient()))];
            case 2:
                return priorities[Arrays.binarySearch(
                        priorities,
                        new Integer(((Priority) selector.getList().get(row)).getServer()))];
            case 3:
                try {
                    return items.get(row).clientSpeed;
                } catch (Exception exception) {
                    return new Double(0);
                }
            case 4:
                try {
                    return items.get(row).serverSpeed;
                } catch (Exception exception) {
                    return new Double(0);
                }
            case 5:
                if (!clientsEnabled)
                    return null;
                try {
                    PriorityItem item = items.get(row);
                    // The share is a truncated percentage: 250 out of a total of 1000 gives 25. A
                    // speed of zero shows blank rather than 0.
                    return item.clientSpeed == 0 ? null : new Integer((int) (item.clientSpeed / clientsSpeed * 100));
                } catch (Exception exception) {
                    return null;
                }
            case 6:
                if (!serversEnabled)
                    return null;
                try {
                    PriorityItem item = items.get(row);
                    return item.serverSpeed == 0 ? null : new Integer((int) (item.serverSpeed / serversSpeed * 100));
                } catch (Exception exception) {
                    return null;
                }
            default:
                return null;
        }
    }

    public int getRowCount() {
        // Until a selector is set, the table is empty.
        return selector == null ? 0 : selector.getGroup().getObjects().size();
    }

    public int getColumnCount() {
        return 7;
    }

    public String getColumnName(int n) {
        switch (n) {
            case 0:
                return name.toString();
            case 1:
                return client.toString();
            case 2:
                return server.toString();
            case 3:
                return clientSpeed.toString();
            case 4:
                return serverSpeed.toString();
            case 5:
                return clientShare.toString();
            case 6:
                return serverShare.toString();
            default:
                return null;
        }
    }

    public boolean isCellEditable(int row, int col) {
        return col == 1 || col == 2;
    }

    public void insert(int row) {
        fireTableRowsInserted(row, row);
    }

    public void remove(int row) {
        fireTableRowsDeleted(row, row);
    }

    @SuppressWarnings("unchecked")
    public Class getColumnClass(int column) {
        switch (column) {
            case 3:
                return Double.class;
            case 4:
                return Double.class;
            default:
                return String.class;
        }
    }
}
