/*
 * Client-side counterpart of Com: connects over JMX to a local or remote server, passes
 * notifications on to the local editor and writer, and forwards file-system and property calls to
 * melement. Two option-pane dialogs, connect and message, share one property listener that hides
 * whichever dialog fired.
 */
package valravan.hyperpool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.logging.Level;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.transform.TransformerException;

public class ICom extends IElement implements ComMBean, ActionListener,
		PropertyChangeListener {
	private IReader reader;
	private ILiteEditor editor;
	private ILiteWriter writer;
	private JDialog dialogConnect, dialogMsg;
	private JOptionPane optionPaneConnect, optionPaneMsg;
	private JTextField text;
	private MBeanServerConnection mbsc;
	private JMXConnector jmxc;
	
	public ICom(final IReader reader, final ILiteEditor editor,
			final ILiteWriter writer, final JDialog dialogConnect,
			final JTextField text, final JDialog dialogMessage) {
		super(ComMBean.class, null);
		this.reader = reader;
		this.editor = editor;
		this.writer = writer;
		this.dialogConnect = dialogConnect;
		optionPaneConnect = (JOptionPane) dialogConnect.getContentPane();
		optionPaneConnect.addPropertyChangeListener(this);
		this.text = text;
		dialogMsg = dialogMessage;
		optionPaneMsg = (JOptionPane) dialogMsg.getContentPane();
		optionPaneMsg.addPropertyChangeListener(this);
	}

	/**
	 * mbsc is cleared first so isConnect reports false; the connector is closed only if a remote
	 * connection was made.
	 */
	public void disconnect() throws Exception {
		mbsc = null;
		if (jmxc != null) {
			jmxc.close();
		}
		reader.disconnect();
	}

	/**
	 * Serves both dialogs: the source's top-level window is hidden once its option pane gets a
	 * value.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		final Component comp = ((JComponent) evt.getSource()).
		getTopLevelAncestor();
		
		final String name = evt.getPropertyName();
		if (comp.isVisible() && (name.equals(JOptionPane.VALUE_PROPERTY) 
				|| name.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			comp.setVisible(false);
		}
	}

	/**
	 * A null url uses the local platform MBean server; otherwise url is a host and port wrapped
	 * into an RMI JMX service URL ending in /jmxrmi.
	 */
	void connect(final String url) throws Exception {
		if (isConnect()) {
			disconnect();
		}
		if (url == null) {
			mbsc = ManagementFactory.getPlatformMBeanServer();
		} else {
			try {
				jmxc = JMXConnectorFactory.connect(
						new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
								+ url + "/jmxrmi"));
			} catch (final Exception e) {
				dialogMsg.setLocationRelativeTo(dialogMsg.getOwner());
				dialogMsg.setVisible(true);
				if (optionPaneMsg.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
					return;
				}
				optionPaneMsg.setValue(JOptionPane.UNINITIALIZED_VALUE);
				return;
			}
			mbsc = jmxc.getMBeanServerConnection();
		}
		connect(mbsc);
		editor.connect(mbsc);
	}

	/**
	 * SET applies the bytes with editor.set(..., true); an unnamed type with null data clears
	 * writer.data, otherwise its bytes are applied with false and kept in writer.data. Failures
	 * are logged, not thrown.
	 */
	public void currentNotification(final String type, final Object userData) {
        try {
        	if (type.equals(CHANGED)) {
        		editor.changed((ComData) userData);
        	} else if (type.equals(REMOVE)) {
        		editor.remove(((Integer) userData).intValue());
        	} else if (type.equals(SET)) {
        		editor.set((ComData) userData, true);
        	} else if (type.equals(UP)) {
        		editor.up(((Integer) userData).intValue());
        	} else if (type.equals(DOWN)) {
        		editor.down(((Integer) userData).intValue());
        	} else if (userData == null) {
        		writer.data = null;
        	} else {
        		editor.set((ComData) userData, false);
        		writer.data = ((ComData) userData).b;
        	}
        } catch (Exception e) {
			Start.logger.log(Level.SEVERE, e.getMessage(), e);
		}
    }
    
    /**
     * Same commands as currentNotification, but every unmatched type, SET included, is applied
     * with the flag false and nothing is stored in writer.data.
     */
    public void otherNotification(final String type, final Object userData) {
        try {
        	if (type.equals(CHANGED)) {
        		editor.changed((ComData) userData);
        	} else if (type.equals(REMOVE)) {
        		editor.remove(((Integer) userData).intValue());
        	} else if (type.equals(UP)) {
        		editor.up(((Integer) userData).intValue());
        	} else if (type.equals(DOWN)) {
        		editor.down(((Integer) userData).intValue());
        	} else {
        		editor.set((ComData) userData, false);
        	}
        } catch (Exception e) {
        	Start.logger.log(Level.SEVERE, e.getMessage(), e);
		}
    }

	/**
	 * Closing the dialog without a choice or choosing anything but OK leaves the connection as it
	 * is; OK connects to the address typed in the text field.
	 */
	void connect() throws Exception {
		Object value;
		
		dialogConnect.setLocationRelativeTo(dialogConnect.getOwner());
		dialogConnect.setVisible(true);
		value = optionPaneConnect.getValue();
		if (value == JOptionPane.UNINITIALIZED_VALUE) {
			return;
		}
		optionPaneConnect.setValue(JOptionPane.UNINITIALIZED_VALUE);
		if (((Integer) value).intValue() != JOptionPane.OK_OPTION) {
			return;
		}
		connect(text.getText());
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// While connected, the writer's check can cancel the reconnect.
			if (isConnect() && writer.check() == ILiteWriter.Status.CANCEL) {
				return;
			}
			connect();
		} catch (Exception exc) {
			Start.logger.log(Level.SEVERE, exc.getMessage(), exc);
		}
    }
	
	boolean isConnect() {
		return mbsc != null;
	}

	public byte[] get() throws TransformerException {
		return ((ComMBean) melement).get();
	}
	
	public File createFolder(final File parent) throws IOException {
		return ((ComMBean) melement).createFolder(parent);
	}

	public File getRoot() {
		return ((ComMBean) melement).getRoot();
	}

	public File[] listFiles(final File file) {
		return ((ComMBean) melement).listFiles(file);
	}

	public String getProperty(final String key) {
		return ((ComMBean) melement).getProperty(key);
	}

	public void setProperty(final String key, final String value) {
		((ComMBean) melement).setProperty(key, value);
	}
}
