/*
 * Guards exit against unsaved data. It compares the bytes com currently returns with the last
 * bytes saved. When they differ, it shows a yes/no/cancel option pane. Yes writes the file, no
 * discards, and cancel or closing the pane keeps the program running. setCom must be called before
 * save or a close request, and setOut enables the save item once a target file is known.
 */
package valravan.hyperpool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.xml.transform.TransformerException;

public class ILiteWriter implements PropertyChangeListener, WindowListener {

	private JDialog dialog;
	private JOptionPane optionPane;
	private JMenuItem menuSave;
	private ICom com;
	/**
	 * Last bytes written by save; null until the first save, so check then always treats non-null
	 * data as unsaved.
	 */
	byte[] data;
	private File out;

	public ILiteWriter(JDialog dialog, JMenuItem menuSave, JMenuItem menuExit) throws TransformerException {
		super();
		this.dialog = dialog;
		optionPane = (JOptionPane) dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);
		this.menuSave = menuSave;
		menuSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					save();
				} catch (Exception error) {
					Start.logger.log(Level.SEVERE, error.getMessage(), error);
				}
			}
		});
		menuExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The event argument is never read, so a null event is enough to run the same exit
				// check as closing the window.
				windowClosing(null);
			}
		});
	}

	protected void save() throws TransformerException, IOException {
		// Snapshot kept for the unchanged test in check, once the file holds it.
		byte[] temp = com.get();
		Writer.put(temp, out);
		data = temp;
	}

	public void setCom(ICom com) {
		this.com = com;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		try {
			// A disconnected com exits at once. Otherwise exit happens unless check returns
			// CANCEL. Exceptions from check are logged and the program keeps running.
			if(!com.isConnect() || check() != Status.CANCEL) System.exit(0);
		} catch (Exception error) {
			Start.logger.log(Level.SEVERE, error.getMessage(), error);
		}
	}

	protected File getFile() {
		return out;
	}

	Status check() throws IOException, TransformerException {
		byte[] temp = com.get();
		// A null snapshot means there is nothing to save, so exit proceeds without asking.
		if (temp == null) return Status.EMPTY;
		if (data != null && Arrays.equals(temp, data)) return Status.OK;
		// The option pane's value is read once setVisible returns. The propertyChange listener
		// hides the dialog as soon as a button sets that value.
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		Object object = optionPane.getValue();
		// The pane was closed without any value being set, which counts as cancel.
		if (object == JOptionPane.UNINITIALIZED_VALUE) return Status.CANCEL;
		// The value is reset so the next check starts with no stale answer.
		optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
		switch ((Integer) object) {
			case JOptionPane.YES_OPTION:
				// getFile returns out, which is null at this point. Without a subclass supplying a
				// file, yes with no target file ends as CANCEL.
				if (out == null) {
					File file = getFile();
					if(file == null) return Status.CANCEL;
					out = file;
				}
				Writer.put(temp, out);
				return Status.OK;
			case JOptionPane.NO_OPTION:
				return Status.OK;
			// Covers cancel and a closed pane, for example CLOSED_OPTION (-1).
			default:
				return Status.CANCEL;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Component component = ((JComponent) event.getSource()).getTopLevelAncestor();
		String name = event.getPropertyName();
		// Hides the dialog that owns the pane once a value or input value is set, so a yes, no or
		// cancel click closes it.
		if(component.isVisible() && (name.equals("value") || name.equals("inputValue"))) {
			component.setVisible(false);
		}
	}

	@Override
	public void windowOpened(WindowEvent event) {}
	
	@Override
	public void windowDeactivated(WindowEvent event) {}

	@Override
	public void windowActivated(WindowEvent event) {}
	
	@Override
	public void windowDeiconified(WindowEvent event) {}
	
	@Override
	public void windowIconified(WindowEvent event) {}
	
	@Override
	public void windowClosed(WindowEvent event) {}
	
	protected void setEnabled(boolean state) {
		menuSave.setEnabled(state);
	}

	/**
	 * A null file leaves the save item's enabled state unchanged.
	 */
	public void setOut(File out) throws TransformerException {
		this.out = out;
		if(out != null) setEnabled(true);
	}

	public static enum Status {
		EMPTY, OK, CANCEL
	}
	
}
