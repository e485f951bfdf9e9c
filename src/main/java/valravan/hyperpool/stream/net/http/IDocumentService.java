/*
 * A Swing front end for a document service. A text field edits the url attribute and an OK button
 * sends it. Any edit to the field enables OK, and pressing OK disables it again and sends the
 * text. Notifications from the service write the current value back into the field.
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

public class IDocumentService extends IService implements DocumentServiceMBean,
                                                   ActionListener, DocumentListener
{
    private JTextField text;
    private JButton buttonOK;

    public IDocumentService( String name, JTextField text, JButton buttonOK )
    {
        super( DocumentServiceMBean.class, name );
        text.getDocument().addDocumentListener( this );
        this.text = text;
        // OK starts disabled and stays that way until the first edit to the field.
        buttonOK.setEnabled( false );
        buttonOK.addActionListener( this );
        this.buttonOK = buttonOK;
    }
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // The button is disabled before sending, so it stays off until the next edit even if
        // setAttribute fails.
        buttonOK.setEnabled( false );
        try
            { setAttribute( "url", text.getText() ); }
        catch( Exception ee )
            { Start.logger.log( Level.SEVERE, ee.getMessage(), ee ); }
    }
    @Override
    public void insertUpdate( DocumentEvent e )
        { update(); }
    @Override
    public void removeUpdate( DocumentEvent e )
        { update(); }
    @Override
    public void changedUpdate( DocumentEvent e )
        { update(); }
    /**
     * Every insert, remove or attribute change enables OK, even when the resulting text equals the
     * value last sent.
     */
    private void update()
        { buttonOK.setEnabled( true ); }
    /**
     * setText fires document events, so a notification from the service also enables OK.
     */
    @Override
    public void otherNotification( String property, Object value )
        { text.setText(( String )value ); }
}
