/*
 * Swing front end for a remote inbound service: editing the port enables OK, which sends the port
 * as an attribute. When setting an attribute fails with BindException, the message is shown in a
 * modal dialog instead of reaching the caller. The "init" notification fills the host field, and
 * every other notification fills the port field.
 */
package valravan.hyperpool.stream.net;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.BindException;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IInService extends IService implements InServiceMBean, ActionListener, DocumentListener, PropertyChangeListener {
	private JTextField textHost;
	private JFormattedTextField textPort;
	private JButton buttonOK;
	private JDialog dialog;
	private JOptionPane optionPane;

	public IInService(String name, JTextField textHost, JFormattedTextField textPort, JButton buttonOK, JDialog dialog) {
		super(InServiceMBean.class, name);
		this.textHost = textHost;
		// Only port edits enable OK; the host field is filled by notifications and is never sent.
		textPort.getDocument().addDocumentListener(this);
		this.textPort = textPort;
		buttonOK.setEnabled(false);
		buttonOK.addActionListener(this);
		this.buttonOK = buttonOK;
		this.dialog = dialog;
		// The content pane must be a JOptionPane; propertyChange uses its value changes to close
		// the dialog.
		optionPane = (JOptionPane) dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		buttonOK.setEnabled(false);
		try {
			setAttribute("port", textPort.getValue());
		} catch (Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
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
		buttonOK.setEnabled(true);
	}

	public void updateUI() {
		// The dialog is a separate window, so a look-and-feel change must reach it explicitly.
		SwingUtilities.updateComponentTreeUI(dialog);
	}

	public void propertyChange(PropertyChangeEvent e) {
		Component c = ((JComponent) e.getSource()).getTopLevelAncestor();
		String propertyName = e.getPropertyName();
		if (c.isVisible() && (propertyName.equals("value") || propertyName.equals("inputValue"))) {
			c.setVisible(false);
		}
	}

	public void currentNotification(String type, Object data) {
		if (type.equals("init")) {
			textHost.setText((String) data);
		}
	}

	public void otherNotification(String type, Object data) {
		// Every notification type is treated as a new port value.
		textPort.setValue(data);
	}

	public void setAttribute(String name, Object data) throws Exception {
		try {
			super.setAttribute(name, data);
		} catch (BindException ex) {
			optionPane.setMessage(ex.getMessage());
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
			Object value = optionPane.getValue();
			if (value == JOptionPane.UNINITIALIZED_VALUE)
				return;

			// Resets the pane so the next error dialog starts without a choice.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
		}
	}
}
