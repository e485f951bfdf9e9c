/*
 * Edits a route address. Any change to the text enables OK, and pressing it disables the button
 * and sends the text as the PATH attribute. Incoming notifications overwrite the field with their
 * string.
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

public class ISetRouteService extends IService implements SetRouteServiceMBean, ActionListener, DocumentListener {

    private JTextField textAddress;
    private JButton buttonOK;

    public ISetRouteService(String name, JTextField textAddress, JButton buttonOK) {
        super(SetRouteServiceMBean.class, name);
        textAddress.getDocument().addDocumentListener(this);
        this.textAddress = textAddress;
        buttonOK.setEnabled(false);
        buttonOK.addActionListener(this);
        this.buttonOK = buttonOK;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Disabling before the send keeps repeated clicks from resending the same path until the
        // text changes again.
        buttonOK.setEnabled(false);
        try {
            setAttribute(PATH, textAddress.getText());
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
    public void otherNotification(String type, Object object) {
        // The object must be a String; setText fires document events, which enable OK as if the
        // user had typed.
        textAddress.setText((String)object);
    }
}
