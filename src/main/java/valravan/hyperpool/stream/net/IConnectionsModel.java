/*
 * Read-only table model showing one row per ConnectionsItem with its active, total and peak
 * counts; IConnectionsService assigns the list directly and fires the change events.
 */
package valravan.hyperpool.stream.net;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class IConnectionsModel extends AbstractTableModel {
	/**
	 * Header labels, shown through toString.
	 */
	private Object name;
	private Object active;
	private Object total;
	private Object peak;
	/**
	 * Null until the first "init" notification, so the table shows no rows before then.
	 */
	List<ConnectionsItem> data;

	public IConnectionsModel(Object name, Object active, Object total, Object peak) {
		this.name = name;
		this.active = active;
		this.total = total;
		this.peak = peak;
	}

	public Object getValueAt(int row, int col) {
		ConnectionsItem item = data.get(row);
		switch (col) {
		case 0:
			// Column 0 holds the item itself rather than one of its fields.
			return item;
		case 1:
			return item.active;
		case 2:
			return item.total;
		case 3:
			return item.peak;
		}
		return null;
	}

	public int getRowCount() {
		return data == null ? 0 : data.size();
	}

	public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return name.toString();
		case 1:
			return active.toString();
		case 2:
			return total.toString();
		case 3:
			return peak.toString();
		}
		return null;
	}

	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 1:
			// Integer columns get JTable's number renderer and sort numerically.
			return Integer.class;
		case 2:
			return Integer.class;
		case 3:
			return Integer.class;
		}
		return String.class;
	}

}
