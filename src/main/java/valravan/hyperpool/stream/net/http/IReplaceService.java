/*
 * Edits a regex and replacement pair. Any edit in either field enables the OK button. Pressing OK
 * disables the button and sends both texts in a ReplaceService as the "options" attribute.
 * otherNotification fills both fields from an incoming ReplaceService.
 */
package valravan.hyperpool.stream.net.http;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IReplaceService extends IService implements DocumentServiceMBean, ActionListener, DocumentListener {

    private JTextField textRegex;
    private JTextField textReplacement;
    private JButton buttonOK;

    public IReplaceService(String name, JTextField textRegex, JTextField textReplacement, JButton buttonOK) {
        super(DocumentServiceMBean.class, name);
        textRegex.getDocument().addDocumentListener(this);
        this.textRegex = textRegex;
        textReplacement.getDocument().addDocumentListener(this);
        this.textReplacement = textReplacement;
        buttonOK.setEnabled(false);
        buttonOK.addActionListener(this);
        this.buttonOK = buttonOK;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Disabling first keeps a second press from resending until a field changes again.
        buttonOK.setEnabled(false);
        ReplaceService options = new ReplaceService();
        options.setRegex(textRegex.getText());
        options.setReplacement(textReplacement.getText());
        try {
            setAttribute("options", options);
        } catch (Exception ex) {
            Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update();
    }

    private void update() {
        buttonOK.setEnabled(true);
    }

    @Override
    public void otherNotification(String type, Object options) {
        // setText fires document events, so a notification re-enables OK even though nothing was
        // typed.
        textRegex.setText(((ReplaceService)options).getRegex());
        textReplacement.setText(((ReplaceService)options).getReplacement());
    }
}
