/*
 * Connects a default-choice combo box, a priorities table and optional client and server speed
 * fields to a selector whose list is a Priorities object. Typing in a speed field only enables the
 * OK button. Pressing OK writes the field values into the fetched list and sends it back through
 * setList. Notifications flow the other way: "def" selects the combo row, "list" refills the speed
 * fields and refreshes the table, and "Priorities" repaints the live columns. Item insertions and
 * removals are mirrored by index into both the combo model and the table model.
 */
package valravan.hyperpool.stream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IDefSelector extends IValSelector implements DefSelectorMBean, DocumentListener {
	private JComboBox defBox;
	private ISelectorListModel defModel;
	private JTable ptable;
	private IPrioritiesModel pmodel;
	private JFormattedTextField textClient, textServer;
	private JButton buttonOK;
	private JComponent bar;
	public IDefSelector(Class<?> cl, String id,
		                  ISelectorListModel model, ISelectorModel smodel, JComboBox def,
						          JTable pt,
						          JFormattedTextField tc, JFormattedTextField ts,
						          JButton bok,
						          JComponent bar) {
		super(cl, id, model, smodel);
		defBox = def;
		// The combo model must be an ISelectorListModel, or this cast throws; the model is given a
		// back-reference to this selector.
		defModel = (ISelectorListModel) defBox.getModel();
		defModel.selector = this;
		// A line picked in the default box becomes the default.
		defBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Skips setDef when the chosen index already equals getDef(), so reselecting
					// the current default sends nothing.
					if (defBox.getSelectedIndex() != getDef()) {
						setDef(defBox.getSelectedIndex());
					}
				}
			}
		);
		ptable = pt;
		pmodel = (IPrioritiesModel) ptable.getModel();
		pmodel.setSelector(this);
		// Either speed field may be null; each null check below then leaves that speed and its
		// listener out entirely.
		if (tc != null) {
			tc.getDocument().addDocumentListener(this);
		}
		textClient = tc;
		if (ts != null) {
			ts.getDocument().addDocumentListener(this);
		}
		textServer = ts;
		// OK starts disabled and is enabled only by update(), when a speed field's text changes.
		bok.setEnabled(false);
		bok.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonOK.setEnabled(false);
					// Goes through the getList override below, which also refreshes which speed
					// fields are enabled; each field value must be a Double or the casts throw.
					Priorities list = (Priorities) getList();
					if (textClient != null) {
						list.setClient((Double) textClient.getValue());
						pmodel.clientsSpeed = (Double) textClient.getValue();
					}
					if (textServer != null) {
						list.setServer((Double) textServer.getValue());
						pmodel.serversSpeed = (Double) textServer.getValue();
					}
					setList(list);
				}
			}
		);
		buttonOK = bok;
		this.bar = bar;
	}
	public IDefSelector(String id, ISelectorListModel model, ISelectorModel smodel,
		                  JComboBox def,
						          JTable pt,
						          JFormattedTextField tc, JFormattedTextField ts,
						          JButton bok,
						          JProgressBar bar) {
		this(
			DefSelectorMBean.class, 
			id, 
			model, smodel,
			def, 
			pt,
			tc, ts,
			bok,
			bar
		);
		// Only this constructor calls updateUI, refreshing the look of the progress bar passed as
		// bar.
		updateUI();
	}
	/**
	 * The same index goes to both models, so combo rows and table rows stay aligned with the
	 * selector's items.
	 */
	public void added(int i) {
		super.added(i);
		defModel.insert(i);
		pmodel.insert(i);
	}
	public void removed(int i) {
		super.removed(i);
		defModel.remove(i);
		pmodel.remove(i);
	}
	/**
	 * Every notification, handled here or not, is also passed to super at the end; a "Priorities"
	 * update is dropped while the table is not on screen.
	 */
	public void otherNotification(String attr, Object value) {
		if (attr.equals("def")) {
			defBox.setSelectedIndex((Integer) value);
			defBox.repaint();
		}
		else if (attr.equals("list")) {
			if (textClient != null) {
				// setValue changes the field's document, which fires update() and enables OK even
				// though nothing was typed.
				textClient.setValue(((Priorities) value).getClient());
				pmodel.clientsSpeed = ((Priorities)value).getClient();
			}
			if (textServer != null) {
				textServer.setValue(((Priorities) value).getServer());
				pmodel.serversSpeed = ((Priorities)value).getServer();
			}
			// Redraws the whole table, since the speeds just stored in pmodel can affect every
			// row.
			pmodel.fireTableDataChanged();
		}
		else if (attr.equals("Priorities") && ptable.isShowing()) {
			// Replaces the items and repaints only columns 3 to 6 of each row; for example, 4
			// items produce 16 cell-update events, and other columns keep their shown values.
			pmodel.items = (PrioritiesItem) value;
			for (int i = 0 ; i < pmodel.items.size() ; i++) {
				pmodel.fireTableCellUpdated(i, 3);
				pmodel.fireTableCellUpdated(i, 4);
				pmodel.fireTableCellUpdated(i, 5);
				pmodel.fireTableCellUpdated(i, 6);
			}
		}
		super.otherNotification(attr, value);
	}
	public void insertUpdate(DocumentEvent ev) {
		update();
	}
	public void removeUpdate(DocumentEvent ev) {
		update();
	}
	public void changedUpdate(DocumentEvent ev) {
		update();
	}
	/**
	 * Any edit enables OK, even one that ends with the same value.
	 */
	private void update() {
		buttonOK.setEnabled(true);
	}
	public void updateUI() {
		bar.updateUI();
	}
	/**
	 * Each element must be a Priority. A speed field is enabled only if at least one entry has a
	 * positive value for it, and the flag is copied to the table model; for example, client values
	 * 0 and 2 enable the client field, while all zeros disable it.
	 */
	public List<List<Object>>  getList() {
		List<List<Object>> limits = super.getList();
		if (textClient != null) {
			boolean bcl = false;
			for (List<Object> list : limits) {
				if (((Priority) list).getClient() > 0) {
					bcl = true;
					break;
				}
			}
			textClient.setEnabled(bcl);
			pmodel.clientsEnabled = bcl;
		}
		if (textServer != null) {
			boolean bsr = false;
			for (List<Object> list : limits) {
				if (((Priority) list).getServer() > 0) {
					bsr = true;
					break;
				}
			}
			textServer.setEnabled(bsr);
			pmodel.serversEnabled = bsr;
		}
		return limits;
	}
}
