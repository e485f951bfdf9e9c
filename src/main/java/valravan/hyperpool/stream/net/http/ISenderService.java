/*
 * Edits a single root text value. Typing enables OK; pressing it sends the text as the ROOT
 * attribute and disables the button until the next edit. The field is filled from an INIT current
 * notification or from any other notification carrying a string.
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

public class ISenderService extends IService implements SenderServiceMBean, ActionListener, DocumentListener {

    private JTextField root;
    private JButton buttonOK;

    public ISenderService(String name, JTextField root, JButton buttonOK) {
        super(SenderServiceMBean.class, name);
        root.getDocument().addDocumentListener(this);
        this.root = root;
        buttonOK.setEnabled(false);
        buttonOK.addActionListener(this);
        this.buttonOK = buttonOK;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        buttonOK.setEnabled(false);
        try {
            setAttribute(ROOT, root.getText());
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
    public void currentNotification(String type, Object object) {
        // Only INIT current notifications are applied; filling the field fires document events and
        // so enables OK again.
        if(type.equals(INIT))
            root.setText((String)object);
    }

    @Override
    public void otherNotification(String type, Object object) {
        root.setText((String)object);
    }
}
