/*
 * Swing front end for a remote connections service. Two toggle buttons switch the thread and
 * connection limits between a value and unlimited, two text fields hold those values, and a table
 * lists per-name connection counts. Editing a field enables OK, which sends the values of the
 * enabled fields; toggling a button sends its limit at once. The "init" notification installs the
 * connection list shared with the table model, and later notifications adjust single rows in place
 * and fire the matching row events.
 */
package valravan.hyperpool.stream.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IConnectionsService extends IService implements ConnectionsServiceMBean, ActionListener, DocumentListener, ItemListener {
	private AbstractButton buttonThreads;
	private AbstractButton buttonMax;
	private JFormattedTextField textThreads;
	private JFormattedTextField textMax;
	private JButton buttonOK;
	private IConnectionsModel model;
	private List<ConnectionsItem> data;
	/**
	 * Sentinel sent and received for a limit that is switched off.
	 */
	public static final int UNLIMIT = -1;

	public IConnectionsService(String name, AbstractButton buttonThreads, AbstractButton buttonMax, JFormattedTextField textThreads, JFormattedTextField textMax, JButton buttonOK, IConnectionsModel model) {
		super(ConnectionsServiceMBean.class, name);
		this.buttonThreads = buttonThreads;
		buttonThreads.addItemListener(this);
		this.buttonMax = buttonMax;
		buttonMax.addItemListener(this);
		textThreads.getDocument().addDocumentListener(this);
		this.textThreads = textThreads;
		textMax.getDocument().addDocumentListener(this);
		this.textMax = textMax;
		buttonOK.setEnabled(false);
		buttonOK.addActionListener(this);
		this.buttonOK = buttonOK;
		this.model = model;
	}

	public void actionPerformed(ActionEvent e) {
		buttonOK.setEnabled(false);
		// Disabled fields are skipped because their limit is currently unlimited.
		if (textThreads.isEnabled()) {
			try {
				setAttribute("threads", textThreads.getValue());
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
		if (textMax.isEnabled()) {
			try {
				setAttribute("max", textMax.getValue());
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

	public void insertUpdate(DocumentEvent e) {
		update();
	}

	public void removeUpdate(DocumentEvent e) {
		update();
	}

	public void changedUpdate(DocumentEvent e) {
		update();
	}

	private void update() {
		// Any edit of either field enables OK; only actionPerformed disables it again.
		buttonOK.setEnabled(true);
	}

	public void currentNotification(String type, Object data) {
		if (type.equals("init")) {
			model.data = (ConnectionsList) data;
			model.fireTableDataChanged();
			// The service keeps the same list as the model, so the row edits below change what the
			// table shows.
			this.data = model.data;
		}
	}

	public void otherNotification(String type, Object data) {
		if (type.equals("threads")) {
			// For unlimited, the field keeps its last value for when the limit is switched back
			// on. setSelected fires itemStateChanged when the state changes, which sends the limit
			// back through setAttribute.
			if (!data.equals(new Integer(UNLIMIT)))
				textThreads.setValue(data);
			buttonThreads.setSelected(!data.equals(new Integer(UNLIMIT)));
		} else if (type.equals("max")) {
			if (!data.equals(new Integer(UNLIMIT)))
				textMax.setValue(data);
			buttonMax.setSelected(!data.equals(new Integer(UNLIMIT)));
		} else if (type.equals("add_active")) {
			ConnectionsItem item = new ConnectionsItem((String) data);
			// Rows are found by ConnectionsItem equality against a fresh item built from the name;
			// the name must already have a row here, since get(-1) throws.
			int index = this.data.indexOf(item);
			item = this.data.get(index);
			item.active++;
			model.fireTableRowsUpdated(index, index);
		} else if (type.equals("add_total")) {
			ConnectionsItem item = new ConnectionsItem((String) data);
			int index = this.data.indexOf(item);
			// A new name gets a row with total and peak 1. Otherwise peak tracks the highest
			// total: total 2 with peak 3 becomes 3 and 3, and the next add makes 4 and 4.
			if (index == -1) {
				this.data.add(item);
				item.total++;
				item.peak++;
				model.fireTableRowsInserted(this.data.size() - 1, this.data.size() - 1);
			} else {
				item = this.data.get(index);
				item.total++;
				if (item.total > item.peak)
					item.peak = item.total;
				model.fireTableRowsUpdated(index, index);
			}
		} else if (type.equals("remove_active")) {
			ConnectionsItem item = new ConnectionsItem((String) data);
			int index = this.data.indexOf(item);
			item = this.data.get(index);
			// The row is dropped when its last connection goes, whatever its active count.
			if (item.total == 1) {
				this.data.remove(item);
				model.fireTableRowsDeleted(index, index);
			} else {
				item.active--;
				item.total--;
				model.fireTableRowsUpdated(index, index);
			}
		} else if (type.equals("remove_total")) {
			ConnectionsItem item = new ConnectionsItem((String) data);
			int index = this.data.indexOf(item);
			item = this.data.get(index);
			if (item.total == 1) {
				this.data.remove(item);
				model.fireTableRowsDeleted(index, index);
			} else {
				item.total--;
				model.fireTableRowsUpdated(index, index);
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		AbstractButton button = (AbstractButton) e.getItemSelectable();
		if (button == buttonThreads) {
			// The field is usable only while its limit is on, and the choice is sent immediately,
			// as the field's value or UNLIMIT.
			textThreads.setEnabled(button.isSelected());
			try {
				setAttribute("threads", button.isSelected() ? textThreads.getValue() : new Integer(UNLIMIT));
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		} else {
			textMax.setEnabled(button.isSelected());
			try {
				setAttribute("max", button.isSelected() ? textMax.getValue() : new Integer(UNLIMIT));
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

}
