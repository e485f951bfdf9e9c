/*
 * Asks for a search text through a modal option dialog in init, then keeps one row per client
 * holding the latest address that contains that text, from a row with nonzero length, together
 * with the row's date. getModel moves every kept row into the inherited table and empties the map.
 * The type also listens to the option pane, and hides the dialog's window when its value changes,
 * so that init can read the chosen option.
 */
package valravan.manager.stream.net.http.themes;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import valravan.hyperpool.stream.IPrintType;

public class IUpdateLogType extends IPrintType implements PropertyChangeListener {
	private JTextField text;
	private JDialog dialog;
	private JOptionPane optionPane;
	/**
	 * Keyed by client. Each value is a client, address, start row, which starts with an empty
	 * address and a null start until a matching row arrives.
	 */
	private Map<Object, Vector<Object>> map = new HashMap<Object, Vector<Object>>();
	private String textValue;

	public IUpdateLogType(final String name, final URL serverURL, final JDialog dialog, final JTextField text) {
		super(name, serverURL);
		this.text = text;
		this.dialog = dialog;
		// The dialog's content pane must be a JOptionPane, or this cast throws ClassCastException.
		optionPane = (JOptionPane) dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);
	}

	@Override
	public Object[] getNames() {
		return new Object[] { "client", "address", "start" };
	}

	@Override
	public void add(final Date date, final Vector<Object> row) {
		row.remove(0);//viewed
		// With viewed removed, the row is client, length, duration, address, so index 2 is the
		// duration. Removing it leaves client, length, address.
		row.remove(2);//duration
		final Object id = row.get(0);//client
		Vector<Object> oldrow = map.get(id);
		// The first row for a client creates its entry with an empty address and null start; its
		// own address is then tested as any later one.
		if (oldrow == null) {
			oldrow = new Vector<Object>(Arrays.asList(id, "", null));//client, address, start
			map.put(id, oldrow);
		}
		if ((Long) row.remove(1) != 0) {//length
			// textValue is assigned only in init after OK, so init must have returned false before
			// any rows are added.
			if (((String) row.get(1)).contains(textValue)) {
				if (oldrow != null) {
					oldrow.set(1, row.get(1));//address
					// A later matching row overwrites an earlier one, so the last match in call
					// order decides the address and start.
					oldrow.set(2, date);//start
				}
			}
		}
	}

	@Override
	public TableModel getModel() {
		addAll(map.values());
		map.clear();
		return super.getModel();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent e) {
		final Component c = ((JComponent) e.getSource()).getTopLevelAncestor();
		final String prop = e.getPropertyName();
		// A change to the chosen value or the input value closes the dialog's window. This is what
		// returns control to init after setVisible.
		if (c.isVisible() && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			c.setVisible(false);
		}
	}

	@Override
	public void updateUI() {
		SwingUtilities.updateComponentTreeUI(dialog);
	}

	@Override
	public boolean init() {
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		Object value = optionPane.getValue();
		// The dialog was closed without a choice. True is returned here and for any option other
		// than OK, and false only after OK.
		if (value == JOptionPane.UNINITIALIZED_VALUE) {
			return true;
		}
		// Resetting the value means that picking the same button next time still changes the
		// property. Without the reset, no change event would fire to hide the dialog.
		optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
		if ((Integer) value != JOptionPane.OK_OPTION) {
			return true;
		}
		textValue = text.getText();
		return false;
	}

}
