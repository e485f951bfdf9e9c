/*
 * Swing front end for the queue processor options. actionPerformed copies the options object from
 * getOptions into the dialog's fields, shows the dialog, and then reads the option pane's value
 * once setVisible returns. Only an OK choice copies the fields back and passes the object to
 * setAttribute under OPTIONS. propertyChange hides the dialog as soon as the pane's value or input
 * value changes. The constructor requires a dialog whose content pane is a JOptionPane.
 */
package valravan.hyperpool.stream.net.smtp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IProcessorService extends IService implements ProcessorServiceMBean, ActionListener, PropertyChangeListener
{
	private JDialog dialog;
	private JOptionPane optionPane;
	private JTextField textDir;
	private JTextField textDirBoxes;
	private JTextField textDomains;
	private JFormattedTextField textInterval;
	private JFormattedTextField textRetries;
	
	public IProcessorService(String name, JDialog dialog, JTextField dir, JTextField dirBoxes, JTextField domains, JFormattedTextField interval, JFormattedTextField retries)
	{
		super(ProcessorServiceMBean.class, name);
		this.dialog = dialog;

		// The cast fails unless the dialog's content pane is a JOptionPane. Registering here is
		// what lets propertyChange close the dialog when a button is pressed.
		optionPane = (JOptionPane)dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);

		textDir = dir;
		textDirBoxes = dirBoxes;
		textDomains = domains;
		textInterval = interval;
		textRetries = retries;
		updateUI();
	}

	public void actionPerformed(ActionEvent e)
	{
		ProcessorService options = getOptions();
		textDir.setText(options.path);
		textDirBoxes.setText(options.pathBoxes);
		// Domains are joined with the delimiter, so [a.org, b.net] becomes "a.org,b.net". An empty
		// list leaves null, which empties the field.
		String domains = null;
		for(String domain : options.getDomains())
			if (domains == null)
				domains = domain;
			else
				domains += DELIMITER + domain;
		textDomains.setText(domains);
		textInterval.setValue(options.getInterval());
		textRetries.setValue(options.getRetries());

		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);

		// A dialog closed without pressing a button keeps UNINITIALIZED_VALUE, so nothing is
		// saved.
		Object value = optionPane.getValue();
		if (value == JOptionPane.UNINITIALIZED_VALUE)
			return;
		// Resetting the value means the next opening does not read this choice again as if it were
		// new.
		optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

		if ( ((Integer)value).intValue() != JOptionPane.OK_OPTION )
			return;

		options.path = textDir.getText();
		options.pathBoxes = textDirBoxes.getText();
		// StringTokenizer skips empty tokens, so "a.org,,b.net" yields two domains. The existing
		// list is cleared and refilled in place.
		StringTokenizer domainsTk = new StringTokenizer(textDomains.getText(), DELIMITER);
		options.getDomains().clear();
		while(domainsTk.hasMoreTokens())
			options.getDomains().add(domainsTk.nextToken());
		options.setInterval((Long)textInterval.getValue());
		options.setRetries((Integer)textRetries.getValue());

		try{
			setAttribute(OPTIONS, options);
		} catch(Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// Only a change of the pane's value or input value hides the window, and only while it is
		// showing. Other property changes are ignored.
		Component c = ((JComponent)e.getSource()).getTopLevelAncestor();
		String propertyName = e.getPropertyName();
		if (c.isVisible()
			&& (propertyName.equals(JOptionPane.VALUE_PROPERTY) || propertyName.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
			c.setVisible(false);
	}

	public void updateUI()
	{
		// Re-applies the current look and feel to the dialog, which is its own window, before the
		// inherited update runs.
		SwingUtilities.updateComponentTreeUI(dialog);
		super.updateUI();
	}

	public ProcessorService getOptions()
	{
		return ((ProcessorServiceMBean)melement).getOptions();
	}

	private static final String DELIMITER = ",";
}
