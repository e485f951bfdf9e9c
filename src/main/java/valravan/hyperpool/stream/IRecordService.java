/*
 * Opens the recording options dialog when its action fires and saves the edited options. The
 * dialog is filled from the current RecordService options. Only a YES answer copies the directory
 * and size back and stores them as the "options" attribute. Property changes of the dialog's
 * option pane go to the record control.
 */
package valravan.hyperpool.stream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.Start;

/**
 * Вспомогательные методы сервиса записи.
 *
 * @see RecordService
 */
@SuppressWarnings("serial")
public class IRecordService extends IFileService implements RecordServiceMBean, ActionListener {
    private JDialog dialog;
    private JOptionPane optionPane;
    private JFormattedTextField textSize;
    private JTextField textDir;

    public IRecordService(String name, IRecordControl listener, JDialog dialog, JTextField textDir, JFormattedTextField textSize) {
        super(RecordServiceMBean.class, name, listener);
        this.dialog = dialog;
        optionPane = (JOptionPane) dialog.getContentPane();
        optionPane.addPropertyChangeListener(listener);
        this.textDir = textDir;
        this.textSize = textSize;
        updateUI();
    }

    /**
     * Closing without an answer leaves the value uninitialized and changes nothing; otherwise the
     * value is reset so the next showing starts unanswered.
     */
    public void actionPerformed(ActionEvent e) {
        RecordService options = (RecordService) getOptions();
        textDir.setText(options.path);
        textSize.setValue(options.getSize());
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        Object value = optionPane.getValue();
        if (value == JOptionPane.UNINITIALIZED_VALUE)
            return;
        optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        if (((Integer) value) != JOptionPane.YES_OPTION)
            return;
        options.path = textDir.getText();
        options.setSize((Long) textSize.getValue());
        try {
            // If storing the options fails, the error is only logged.
            setAttribute("options", options);
        } catch (Exception ex) {
            Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(dialog);
        super.updateUI();
    }
}
