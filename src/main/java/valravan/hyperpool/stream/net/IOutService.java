/*
 * Swing front end for a remote outbound service: editing the host or port enables OK, which sends
 * both together as one OutService bean under the "options" attribute. Notifications of any type
 * carry an OutService and refill both fields.
 */
package valravan.hyperpool.stream.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IOutService extends IService implements OutServiceMBean, ActionListener, DocumentListener {
	private JTextField textHost;
	private JFormattedTextField textPort;
	private JButton buttonOK;

	public IOutService(String name, JTextField textHost, JFormattedTextField textPort, JButton buttonOK) {
		super(OutServiceMBean.class, name);
		textHost.getDocument().addDocumentListener(this);
		this.textHost = textHost;
		textPort.getDocument().addDocumentListener(this);
		this.textPort = textPort;
		buttonOK.setEnabled(false);
		buttonOK.addActionListener(this);
		this.buttonOK = buttonOK;
	}

	public void actionPerformed(ActionEvent e) {
		buttonOK.setEnabled(false);
		OutService bean = new OutService();
		bean.setHost(textHost.getText());
		// The port field must hold an Integer; any other type or an empty value makes this line
		// throw before anything is sent.
		bean.setPort(((Integer) textPort.getValue()).intValue());
		try {
			setAttribute("options", bean);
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
		// OK stays enabled until the next press, however many edits happen.
		buttonOK.setEnabled(true);
	}

	public void otherNotification(String type, Object data) {
		// The data is cast to OutService whatever the notification type.
		textHost.setText(((OutService) data).getHost());
		textPort.setValue(((OutService) data).getPort());
	}

}
