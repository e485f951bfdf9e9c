/*
 * A Swing front end for a content selector. It adds a dialog to the list selector controls for
 * choosing a base entry from a combo box, whose model is kept index-for-index in step with the
 * selector list. actionPerformed opens the dialog preselected to the current base index and, when
 * OK is chosen, sends the selected index as the INDEX attribute. The dialog's content pane must be
 * a JOptionPane, and propertyChange hides the dialog once the pane gets a value.
 */
package valravan.hyperpool.stream.net.http;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IControlListSelector;
import valravan.hyperpool.stream.ISelectorListModel;

public class IContentSelector extends IControlListSelector implements ContentSelectorMBean,
             ActionListener, PropertyChangeListener
{
    private JDialog dialog;
    private JOptionPane optionPane;
    private JComboBox baseBox;
    private ISelectorListModel baseModel;

    public IContentSelector( String name, ISelectorListModel model, JComboBox box,
        JTable test, JFormattedTextField time, JButton add, JProgressBar multiplier,
        JTable priorities, JButton up, JButton down, List<Object> classNames,
        JDialog dialog, JComboBox baseBox )
    {
        super( ContentSelectorMBean.class, name, model, box, test, null, time, add, multiplier,
               priorities, up, down, classNames );
        this.dialog = dialog;
        optionPane = ( JOptionPane )dialog.getContentPane();
        optionPane.addPropertyChangeListener( this );
        this.baseBox = baseBox;
        baseModel = ( ISelectorListModel )baseBox.getModel();
        updateUI();
    }
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Preselecting from the managed element means the dialog opens showing the index currently
        // in effect, not the last one chosen.
        baseBox.setSelectedIndex( getBaseIndex() );
        dialog.setLocationRelativeTo( dialog.getOwner() );
        // The option is read right after this call, so this relies on the dialog being modal.
        dialog.setVisible( true );
        Object value = optionPane.getValue();
        if( value == JOptionPane.UNINITIALIZED_VALUE )
            return ;
        // Clearing the value lets the next choice fire a property change even if it is the same
        // button. The change this fires is ignored by propertyChange because the dialog is already
        // hidden.
        optionPane.setValue( JOptionPane.UNINITIALIZED_VALUE );
        // Any option other than OK, such as Cancel, leaves INDEX unchanged.
        if((( Integer )value ).intValue() != JOptionPane.OK_OPTION )
            return;
        try
            { setAttribute( INDEX, Integer.valueOf( baseBox.getSelectedIndex() )); }
        catch( Exception ee )
            { Start.logger.log( Level.SEVERE, ee.getMessage(), ee ); }
    }
    @Override
    public void updateUI()
    {
        SwingUtilities.updateComponentTreeUI( dialog );
        super.updateUI();
    }
    @Override
    public void propertyChange( PropertyChangeEvent e )
    {
        Component c = (( JComponent )e.getSource() ).getTopLevelAncestor();
        String prop = e.getPropertyName();
        // The dialog is hidden only while it is visible and the change is to the chosen value or
        // input value.
        if( c.isVisible() && ( prop.equals( JOptionPane.VALUE_PROPERTY ) ||
                               prop.equals( JOptionPane.INPUT_VALUE_PROPERTY )))
            c.setVisible( false );
    }
    @Override
    public int getBaseIndex()
        { return (( ContentSelectorMBean )melement ).getBaseIndex(); }
    @Override
    public void added( int newIndex )
    {
        super.added( newIndex );
        // The base list mirrors the selector list by index. For example, added(2) inserts at index
        // 2 in both lists after the parent has updated its own controls.
        baseModel.insert( newIndex );
    }
    @Override
    public void removed( int index )
    {
        super.removed( index );
        // The same index is removed from the base list, so the two lists stay aligned.
        baseModel.remove( index );
    }
}
