/*
 * Edits the options of a statistics report service through a dialog whose content pane is a
 * JOptionPane. The constructor registers the control for the pane's property changes.
 * actionPerformed copies the current path, date and delimiter into the fields and shows the
 * dialog. It saves the edited values with setAttribute("options", ...) only when the first option
 * was chosen.
 */
package valravan.hyperpool.stream.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IReportService;

public class IStatService extends IReportService implements StatServiceMBean, ActionListener {
    private javax.swing.JDialog dialog;
    private javax.swing.JOptionPane optionPane;
    private javax.swing.JTextField textDir;
    private javax.swing.JFormattedTextField textDate;
    private javax.swing.JTextField textDelimiter;

    public IStatService(String title, IStatControl control, javax.swing.JDialog dialog, javax.swing.JTextField textDir, javax.swing.JFormattedTextField textDate, javax.swing.JTextField textDelimiter) {
        super(StatServiceMBean.class, title, control);

        this.dialog = dialog;

        optionPane = (javax.swing.JOptionPane)dialog.getContentPane();
        optionPane.addPropertyChangeListener(control);

        this.textDir = textDir;
        this.textDate = textDate;
        this.textDelimiter = textDelimiter;

        updateUI();
    }

    public void actionPerformed(ActionEvent e){
        StatService options = (StatService)getOptions();
        textDir.setText(options.path);
        textDate.setValue(options.getDate());
        textDelimiter.setText(options.getDelimiter());

        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);

        Object value = optionPane.getValue();
        // The pane still holds UNINITIALIZED_VALUE when the dialog closed with no option chosen.
        if(value == javax.swing.JOptionPane.UNINITIALIZED_VALUE) {
            return;
        }
        // Reset so the next opening does not see this answer.
        optionPane.setValue(javax.swing.JOptionPane.UNINITIALIZED_VALUE);
        if(((Integer)value).intValue() != 0) {
            return;
        }
        options.path = textDir.getText();
        // The date field's value must be an Integer.
        options.setDate((Integer)textDate.getValue());
        options.setDelimiter(textDelimiter.getText());
        try {
            setAttribute("options", options);
        }
        catch (Exception ex) {
            // A rejected save is only logged; the dialog does not reopen.
            Start.logger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
        }
    }


    public void updateUI() {
        javax.swing.SwingUtilities.updateComponentTreeUI(dialog);
        super.updateUI();
    }
}
