/*
 * Runs an options dialog for the home directory and the theme reader. A "browse" action fills the
 * home field from a directory chooser. Any other action loads the current values and shows the
 * modal option pane. On OK it runs the chosen theme, refreshes the UI of each registered
 * component, and stores the home path in com.
 */
package valravan.hyperpool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class IOptions implements ActionListener, PropertyChangeListener {

	private JDialog dialog;
	private JOptionPane optionPane;
	private DefaultComboBoxModel model;
	private List<Component> components;
	private JTextField textHome;
	private Component parent;
	private IThemeReader reader;
	private FileSystemView fsv;
	private ComMBean com;
	private JFileChooser chooser;

	public IOptions(JDialog dialog, DefaultComboBoxModel model, List<Component> components, JTextField textHome, Component parent, IThemeReader reader, FileSystemView fsv, ComMBean com) {
		super();
		this.dialog = dialog;
		optionPane = (JOptionPane) dialog.getContentPane();
		optionPane.addPropertyChangeListener(this);
		this.model = model;
		this.components = components;
		this.textHome = textHome;
		this.parent = parent;
		this.reader = reader;
		this.fsv = fsv;
		this.com = com;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("browse")) {
			// The chooser is built once and reused, so later browses open where the last one left
			// off.
			if (chooser == null) {
				chooser = new JFileChooser(fsv);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
			if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
				textHome.setText(chooser.getSelectedFile().getPath());
			}
		} else {
			textHome.setText(com.getProperty(Start.HOME));
			// If the current reader is not in the model, getIndexOf gives -1, getElementAt returns
			// null, and nothing is selected.
			model.setSelectedItem(model.getElementAt(model.getIndexOf(reader)));
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
			Object object = optionPane.getValue();
			// A pane closed without any value being set changes nothing.
			if (object == JOptionPane.UNINITIALIZED_VALUE) return;
			// The value is reset so the next opening does not see this answer.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
			if ((Integer) object != JOptionPane.OK_OPTION) return;
			reader = (IThemeReader) model.getSelectedItem();
			try {
				// A failing theme run is only logged; the components are still refreshed and the
				// home path is still saved.
				reader.run();
			} catch (Exception error) {
				Start.logger.log(Level.SEVERE, error.getMessage(), error);
			}
			// Each listed component tree gets the current look's defaults so the new theme shows
			// at once.
			for (Component component : components) {
				SwingUtilities.updateComponentTreeUI(component);
			}
			com.setProperty(Start.HOME, textHome.getText());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Component component = ((JComponent) event.getSource()).getTopLevelAncestor();
		String name = event.getPropertyName();
		// Hides the dialog as soon as a button sets a value, which lets the blocked setVisible
		// call return.
		if (component.isVisible() && (name.equals("value") || name.equals("inputValue"))) {
			component.setVisible(false);
		}
	}

}
