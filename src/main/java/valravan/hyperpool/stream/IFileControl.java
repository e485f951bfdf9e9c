/*
 * Drives a clear button guarded by a confirmation dialog whose content pane is a JOptionPane.
 * Confirming with OK disables the button and sends "clear" to the element on a new thread. A later
 * set(FileData) releases the hold and enables the button only when the directory exists.
 * setElement, setButtonClear and setDialogClear must all be called before the button is pressed,
 * because the listener uses the element, dialogClear and optionPaneClear.
 */
package valravan.hyperpool.stream;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import valravan.hyperpool.IElement;
import valravan.hyperpool.Start;

public abstract class IFileControl implements PropertyChangeListener {
	public IElement element;
	protected boolean isDirExists;
	private JButton buttonClear;
	private JDialog dialogClear;
	private JOptionPane optionPaneClear;
	boolean isHold;
	public IFileControl() {
		super();
	}
	public void setElement(IElement el) {
		element = el;
	}
	public void setButtonClear(JButton bc) {
	  bc.addActionListener(
		  new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  dialogClear.setLocationRelativeTo(dialogClear.getOwner());
				  // Wait for input
				  dialogClear.setVisible(true);
				  Object result = optionPaneClear.getValue();
				  // Closing the dialog without choosing leaves the value unset, which is treated
				  // as a cancel.
				  if (result == JOptionPane.UNINITIALIZED_VALUE) {
				    //ignore reset
				    return;
				  }
				  // Resets the value so that picking the same option next time is again a property
				  // change, which propertyChange needs in order to hide the dialog.
				  optionPaneClear.setValue(JOptionPane.UNINITIALIZED_VALUE);
            
				  if (((Integer) result).intValue() != JOptionPane.OK_OPTION) {
					  return;
				  }
				  hold();
				  // Runs the clear off the event thread; errors are only logged, and the button
				  // stays disabled until set(FileData) is called.
				  new Thread() {
				    public void run() {
				      try {
					      element.setAttribute("clear");
					    } catch (Exception ex) {
					      Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
					    }
					  }
				  }.start();
			  }
		  }
		);
		buttonClear = bc;
	}
	public void setDialogClear(JDialog dc) {
	  // The dialog's content pane must be a JOptionPane, or this cast throws.
	  optionPaneClear = (JOptionPane) dc.getContentPane();
		optionPaneClear.addPropertyChangeListener(this);
		dialogClear = dc;
	}
	protected void hold() {
		isHold = true;
		buttonClear.setEnabled(false);
	}
	/**
	 * Hides the visible top-level window once the option pane's value or input value changes,
	 * which ends the wait in the clear listener.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Component jop = ((JComponent)(e.getSource())).getTopLevelAncestor();
		String prop = e.getPropertyName();
		if(jop.isVisible() && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
      //If you were going to check something
      //before closing the window, you'd do
      //it here.
      jop.setVisible(false);
    }
	}
	public void updateUI() {
		SwingUtilities.updateComponentTreeUI(dialogClear);
	}
	protected void set() {
		buttonClear.setEnabled(isDirExists);
	}
  /**
   * Clearing isHold lets IFileService resume passing "zap" updates to this control.
   */
  public void set(FileData data) {
    isDirExists = data.isDirExists;
    isHold = false;
    set();
  }
}
