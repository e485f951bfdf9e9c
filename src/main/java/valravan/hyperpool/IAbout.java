/*
 * Shows an about dialog built around a JOptionPane and hides it once the pane's value is set.
 */
package valravan.hyperpool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class IAbout implements ActionListener, PropertyChangeListener {
	private JDialog dialog;
	private JOptionPane optionPane;
	
	public IAbout(final JDialog jdialog) {
		dialog = jdialog;
		optionPane = (JOptionPane) dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
        if (optionPane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
            return;
        }
        // JOptionPane fires a property change only when the value differs, so without this reset
        // the next click on the same option would not close the dialog.
        optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
	}

    public void propertyChange(final PropertyChangeEvent e) {
        final String name = e.getPropertyName();
        if (dialog.isVisible() && (e.getSource() == optionPane)
                        && (name.equals(JOptionPane.VALUE_PROPERTY) ||
                            name.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
            dialog.setVisible(false);
        }
    }
}
