/*
 * Table model that shows a list of sender users in two editable columns, name and password, with
 * headers taken from the two given objects' toString. Each cell edit changes the SenderUser in
 * that row and then pushes the whole list to the service, so setService must be called before the
 * first edit.
 */
package valravan.hyperpool.stream.net.pop3;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ISenderModel extends AbstractTableModel {
    private Object name;
    private Object value;
    private List<SenderUser> data;
    private ISenderService service;

    public ISenderModel(Object name, Object value, List<SenderUser> list) {
        this.name = name;
        this.value = value;
        data = list;
    }

    public void setService(ISenderService service) {
        this.service = service;
    }

    public void setValueAt(Object value, int row, int column) {
        SenderUser user = data.get(row);
        switch (column) {
            case 0:
                user.setName((String) value);
                break;
            case 1:
                user.setPassword((String) value);
                break;
        }
        // A column other than 0 or 1 still pushes the list, with the user unchanged.
        service.setList(data);
    }

    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                // Column 0 returns the SenderUser itself, so the default renderer shows its
                // toString.
                return data.get(row);
            case 1:
                // The password is never displayed. Its editor (ISenderService) starts from the real
                // value, masked, and editing column 1 stores what it holds.
                return "*****";
        }
        return null;
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return name.toString();
            case 1:
                return value.toString();
        }
        return null;
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }
}
