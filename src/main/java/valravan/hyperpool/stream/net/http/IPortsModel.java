/*
 * Selector table model that reports Integer for column 0 and String for every other column, so
 * JTable picks a number renderer for the first column.
 */
package valravan.hyperpool.stream.net.http;

import java.util.List;

import valravan.hyperpool.stream.ISelectorModel;

public class IPortsModel extends ISelectorModel {

    public IPortsModel(Object name, Object address, List<Object> inherits) {
        super(name, address, inherits);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case 0:
                return Integer.class;
            default:
                return String.class;
        }
    }
}
