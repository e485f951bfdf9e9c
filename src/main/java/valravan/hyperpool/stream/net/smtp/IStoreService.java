/*
 * Swing front end for the store options. actionPerformed loads the directory path and the maximum
 * from getOptions into the two fields and shows the dialog. After an OK choice it writes the
 * fields back and passes the object to setAttribute under OPTIONS; any other outcome leaves the
 * options unchanged. propertyChange hides the dialog once the option pane's value or input value
 * changes, which is what lets actionPerformed carry on after setVisible.
 */
package valravan.hyperpool.stream.net.smtp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IStoreService extends IService implements StoreServiceMBean, ActionListener, PropertyChangeListener
{
	private JDialog dialog;
	private JOptionPane optionPane;
	private JTextField textDir;
	private JFormattedTextField textMax;
	
	public IStoreService(String name, JDialog dialog, JTextField dir, JFormattedTextField max)
	{
		super(StoreServiceMBean.class, name);
		this.dialog = dialog;

		// The cast requires a JOptionPane as content pane; the listener added here closes the
		// dialog on a button press.
		optionPane = (JOptionPane)dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);

		textDir = dir;
		textMax = max;
		updateUI();
	}

	public void actionPerformed(ActionEvent e)
	{
		StoreService service = getOptions();
		textDir.setText(service.path);
		textMax.setValue(service.getMax());

		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);

		// Closing the dialog without a button leaves UNINITIALIZED_VALUE. The reset below keeps an
		// earlier choice from being read on the next opening.
		Object value = optionPane.getValue();
		if (value == JOptionPane.UNINITIALIZED_VALUE)
			return;
		optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

		if ( ((Integer)value).intValue() != JOptionPane.OK_OPTION )
			return;

		service.path = textDir.getText();
		service.setMax((Integer)textMax.getValue());

		try{
			setAttribute(OPTIONS, service);
		} catch(Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// Only a change of the pane's value or input value hides the window, and only while it is
		// showing.
		Component c = ((JComponent)e.getSource()).getTopLevelAncestor();
		String propertyName = e.getPropertyName();
		if (c.isVisible()
			&& (propertyName.equals(JOptionPane.VALUE_PROPERTY) || propertyName.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
			c.setVisible(false);
	}

	public void updateUI()
	{
		SwingUtilities.updateComponentTreeUI(dialog);
		super.updateUI();
	}

	public StoreService getOptions()
	{
		return ((StoreServiceMBean)melement).getOptions();
	}
}
