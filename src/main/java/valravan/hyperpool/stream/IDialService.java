/*
 * Lets a text field edit the service's "command" attribute. Typing enables OK; pressing OK
 * disables it again and sets "command" to the field text, logging any failure. Every notification,
 * whatever its attribute, overwrites the field with the value.
 */
package valravan.hyperpool.stream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IDialService extends IService implements DialServiceMBean, ActionListener, DocumentListener {
  private JTextField textCommand;
  private JButton buttonOK;
	public IDialService(String id, JTextField text, JButton bok) {
		super(DialServiceMBean.class, id);
		text.getDocument().addDocumentListener(this);
		textCommand = text;
		bok.setEnabled(false);
		bok.addActionListener(this);
		buttonOK = bok;
	}
	/**
	 * The button is disabled before the call, so a failed set leaves it off until the next edit.
	 */
	public void actionPerformed(ActionEvent e) {
		buttonOK.setEnabled(false);
		try {
			setAttribute("command", textCommand.getText());
		} catch(Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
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
	private void update() {
		buttonOK.setEnabled(true);
	}
	public void otherNotification(String attr, Object value) {
		// The attribute name is not checked and the value is cast to String; setText also fires
		// document events, which re-enable OK.
		textCommand.setText((String) value);
	}
}
