/*
 * Adds a period choice to the clear control: either a preset length from a combo box or a start
 * and end date range picked in a date-chooser dialog. pc holds the choice, and two buttons switch
 * pc.type, which decides whether the combo or the two date buttons are enabled. init must run
 * after setBox, setButtonStart, setButtonEnd and setDialog. It builds the chooser into the
 * dialog's option pane, seeds start and end from the chooser's date, and sets which controls are
 * enabled.
 */
package valravan.hyperpool.stream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.ui.DateChooserPanel;

public abstract class IPeriodControl extends IFileControl {
	private JButton buttonStart, buttonEnd;
	private JComboBox box;
	private JDialog dialog;
  private JOptionPane optionPane;
  private DateChooserPanel panel;
  protected PeriodControl pc = new PeriodControl();
	public IPeriodControl() {
		super();
	}
	public void setButtonStart(JButton bs) {
	  bs.addActionListener(
		  new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
			    // The chooser is reset to today each time, so the previous pick is not carried
			    // over.
			    panel.setDate(new Date());
			    dialog.setLocationRelativeTo(dialog.getOwner());
				  // Wait for input
				  dialog.setVisible(true);
				  Object result = optionPane.getValue();
				  if (result == JOptionPane.UNINITIALIZED_VALUE) {
				    //ignore reset
				    return;
				  }
				  // Resets the value so that choosing the same option again counts as a change and
				  // hides the dialog.
				  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            
				  if (((Integer) result).intValue() != JOptionPane.OK_OPTION) {
				    return;
				  }
				  setStart();
				}
			}
		);
		buttonStart = bs;
	}
	public void setButtonEnd(JButton be) {
	  be.addActionListener(
		  new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
			    panel.setDate(new Date());
			    dialog.setLocationRelativeTo(dialog.getOwner());
				  // Wait for input
				  dialog.setVisible(true);
				  Object result = optionPane.getValue();
				  if (result == JOptionPane.UNINITIALIZED_VALUE) {
				    //ignore reset
				    return;
				  }
				  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            
				  if (((Integer) result).intValue() != JOptionPane.OK_OPTION) {
				    return;
				  }
				  setEnd();
				}
			}
		);
		buttonEnd = be;
	}
	public void setBox(JComboBox b) {
	  b.addActionListener(
		  new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
			    // The selected item must be an ILong, whose value becomes the preset period.
			    pc.period = ((ILong) box.getSelectedItem()).value;
			  }
			}
		);
		box = b;
	}
	public void setDialog(JDialog d) {
	  optionPane = (JOptionPane) d.getContentPane();
		optionPane.addPropertyChangeListener(this);
		dialog = d;
	}
	public void setButton1(AbstractButton button) {
	  button.addActionListener(
		  new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
			    pc.type = false;
			    setControls();
			  }
			}
		);
	}
	public void setButton2(AbstractButton button) {
	  button.addActionListener(
		  new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
			    pc.type = true;
			    setControls();
			  }
			}
		);
	}
	public void init() {
	  setPanel();
	  setStart();
	  setEnd();
	  setControls();
	}
	/**
	 * In type true (range) mode only the date buttons are enabled; in type false mode only the
	 * combo box is.
	 */
	private void setControls() {
	  box.setEnabled(!pc.type);
		buttonStart.setEnabled(pc.type);
		buttonEnd.setEnabled(pc.type);
	}
	private void setStart() {
    Date d = PeriodControl.firstTime(panel.getDate());
    // A start after the current end is ignored and the button text stays the same. For example,
    // with the end on the 10th, picking the 12th leaves start unchanged, so start never passes
    // end.
    if (pc.end != null && d.after(pc.end)) {
      return;
    }
    pc.start = d;
	  buttonStart.setText(DateFormat.getDateInstance().format(pc.start));
	}
	private void setEnd() {
    Date d = PeriodControl.lastTime(panel.getDate());
    // An end before the current start is ignored in the same way, which keeps start no later than
    // end.
    if (pc.start != null && d.before(pc.start)) {
      return;
    }
    pc.end = d;
	  buttonEnd.setText(DateFormat.getDateInstance().format(pc.end));
	}
	/**
	 * Each call builds a new chooser and installs it as the option pane's message; pack resizes
	 * the dialog to fit.
	 */
	private void setPanel() {
	  panel = new DateChooserPanel();
    optionPane.setMessage(panel);
    dialog.pack();  
	}
	/**
	 * Builds a fresh chooser so it takes the new look, then updates this dialog and, through
	 * super, the clear dialog.
	 */
	public void updateUI() {
	  setPanel();
	  SwingUtilities.updateComponentTreeUI(dialog);
	  super.updateUI();
	}
}
