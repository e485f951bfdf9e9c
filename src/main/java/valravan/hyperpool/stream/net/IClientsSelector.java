/*
 * Swing front end for a remote clients selector, adding a once-per-second statistics refresh, a
 * reset button and a modal options dialog to the list-selector base. connect starts a timer whose
 * ticks pull per-client statistics into the table while it is visible, and disconnect stops it.
 * The reset button sends "reset" and stays disabled until a "seek" notification arrives. Any other
 * action opens the options dialog, and OK writes the edited path, size and base index back through
 * the "options" attribute. Rows added to or removed from the main list are mirrored into the base
 * combo box model by index.
 */
package valravan.hyperpool.stream.net;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;
import java.util.logging.Level;

import javax.management.MBeanServerConnection;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IControlListSelector;
import valravan.hyperpool.stream.ISelectorListModel;

public class IClientsSelector extends IControlListSelector implements ClientsSelectorMBean, ActionListener, PropertyChangeListener {
	private JDialog dialog;
	private JOptionPane optionPane;
	private JTextField textFile;
	private JFormattedTextField textSize;
	private JComboBox baseBox;
	private JButton buttonReset;
	private ISelectorListModel baseModel;
	private Timer timer;

	public IClientsSelector(String tab, ISelectorListModel model, JComboBox defBox, JTable prioritiesTable, JFormattedTextField textClient, JFormattedTextField textServer, JButton button, JProgressBar progressBar, JTable statListTable, JButton moreButton, JButton buttonRemove, List<Object> data, JDialog dialog, JTextField textFile, JFormattedTextField textSize, JComboBox baseBox, JButton buttonReset) {
		super(ClientsSelectorMBean.class, tab, model, defBox, prioritiesTable, textClient, textServer, button, progressBar, statListTable, moreButton, buttonRemove, data);
		this.dialog = dialog;
		// The dialog's content pane must be a JOptionPane; listening to it lets propertyChange
		// hide the dialog once a button sets its value.
		optionPane = (JOptionPane) dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);
		this.textFile = textFile;
		this.textSize = textSize;
		this.baseBox = baseBox;
                // The cast requires baseBox to use an ISelectorListModel, which is then linked
                // back to this selector.
                baseModel = (ISelectorListModel) baseBox.getModel();
		baseModel.selector = this;
		this.buttonReset = buttonReset;
		buttonReset.addActionListener(this);
		updateUI();
	}

	@Override
	public void connect(MBeanServerConnection connection) throws Exception {
		super.connect(connection);
		// A new 1000 ms timer is made on each connect and fires actionPerformed on the event
		// thread; disconnect stops the latest one.
		timer = new Timer(1000, this);
		timer.start();
	}

	@Override
	public void disconnect() throws Exception {
		super.disconnect();
		timer.stop();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src instanceof Timer) {
			// Skips the remote statistics call while the table is hidden, so ticks cost nothing
			// off screen.
			if (!table.isShowing())
				return;

			((IClientsModel) model).list = getStat(data);
			// Only columns 2 and 3 are repainted, since a statistics refresh changes nothing else.
			for (int row = 0; row < model.getRowCount(); row++) {
				model.fireTableCellUpdated(row, 2);
				model.fireTableCellUpdated(row, 3);
			}
		} else if (src == buttonReset) {
			// Stays disabled until otherNotification receives "seek".
			buttonReset.setEnabled(false);
			try {
				setAttribute("reset");
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		} else {
			// Any other action source opens the options dialog, prefilled from the current remote
			// options.
			ClientsSelector bean = getOptions();
			textFile.setText(bean.path);
			textSize.setValue(bean.getSize());
			baseBox.setSelectedIndex(bean.getBaseIndex());
			dialog.setLocationRelativeTo(dialog.getOwner());
			// The value is read right after setVisible returns, so the dialog must be modal;
			// propertyChange closes it when a button sets the value.
			dialog.setVisible(true);
			Object value = optionPane.getValue();
			// UNINITIALIZED_VALUE means the dialog was closed without pressing a button.
			if (value == JOptionPane.UNINITIALIZED_VALUE)
				return;

			// Reset so the next opening does not see this choice.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
			switch (((Integer) value).intValue()) {
				case JOptionPane.OK_OPTION:
					break;
				default:
					return;
			}

			bean.path = textFile.getText();
			long size = ((Long) textSize.getValue());
			// Items are regrouped before the new size is stored, because both tests compare
			// against the old size. With old size 10 and new size 20, an item of size 10 in the
			// default group is added to its list, one of size 20 is removed, and one of any other
			// size is removed and added again.
			if (bean.getSize() != size) {
				List<List<Object>> list = getList();
				int def = getDef();
				for (Object obj : data) {
					int index = getIndex(obj);
					List<Object> l = list.get(index);
					if (index == def && ((ClientsItem) obj).getSize() != bean.getSize())
						l.remove(obj);
					if (index == def && ((ClientsItem) obj).getSize() != size)
						l.add(obj);
				}
				bean.setSize(size);
			}
			bean.setBaseIndex(baseBox.getSelectedIndex());
			try {
				setAttribute("options", bean);
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

	@Override
	public void updateUI() {
		// The dialog is a separate window outside the main component tree, so a look-and-feel
		// change must be applied to it explicitly.
		SwingUtilities.updateComponentTreeUI(dialog);
		super.updateUI();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		Component c = ((JComponent) e.getSource()).getTopLevelAncestor();
		String propertyName = e.getPropertyName();
		// Hides the dialog once a button or input sets the option pane's value, which ends the
		// modal setVisible in actionPerformed.
		if (c.isVisible() && (propertyName.equals("value") || propertyName.equals("inputValue"))) {
			c.setVisible(false);
		}
	}

	@Override
	protected Object getObject() {
		ClientsItem obj = new ClientsItem();
		obj.setName("");
		// New entries start with the size the remote side reports, or 0 if that call fails.
		obj.setSize(getSize());
		return obj;
	}

	public ClientsSelector getOptions() {
		return ((ClientsSelectorMBean) melement).getOptions();
	}

	@Override
	public void otherNotification(String type, Object data) {
		// A "seek" notification ends a reset, so the reset button is re-enabled; every type still
		// reaches the base handler.
		if (type.equals("seek"))
			buttonReset.setEnabled(true);
		super.otherNotification(type, data);
	}

	public void setClientStat(String name, ClientsStat stat) {
		((ClientsSelectorMBean) melement).setClientStat(name, stat);
	}

	public List<ClientsStat> getStat(List<Object> list) {
		try {
			return ((ClientsSelectorMBean) melement).getStat(list);
		} catch (UndeclaredThrowableException ex) {
			return null;
		}
	}

	public long getSize() {
		try {
			return ((ClientsSelectorMBean) melement).getSize();
		} catch (UndeclaredThrowableException ex) {
			return 0;
		}
	}

        @Override
        public void added(int index) {
            // Keeps the base combo box rows in step with the main list by applying the same index.
            super.added(index);
            baseModel.insert(index);
        }

	@Override
        public void removed(int index) {
	    super.removed(index);
            baseModel.remove(index);
	}
}
