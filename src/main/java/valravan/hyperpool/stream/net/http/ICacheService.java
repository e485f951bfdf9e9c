/*
 * A Swing front end for a cache service. A pie chart shows the two counts that arrive in
 * notifications, a reset button sends the ACTION attribute, and a directory dialog edits the DIR
 * attribute. Chart and legend colors come from the current look and feel through UIManager and are
 * reapplied by updateUI. The chart's plot must be a PiePlot over a DefaultPieDataset with at least
 * two keys, and the dialog's content pane must be a JOptionPane.
 */
package valravan.hyperpool.stream.net.http;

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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class ICacheService extends IService implements CacheServiceMBean, ActionListener,
                                                       PropertyChangeListener
{
    private JFreeChart chart;
    private PiePlot plot;
    private JButton buttonReset;
    private LegendTitle legend;
    private DefaultPieDataset data;
    private JDialog dialog;
    private JOptionPane optionPane;
    private JTextField textDir;
    private Component component;
    /**
     * These are UIManager color keys. key and keyi color the first and second pie sections, keyw
     * colors the backgrounds and outline, and keyt colors the legend text.
     */
    private static final String key = "activeCaption";
    private static final String keyi = "inactiveCaption";
    private static final String keyw = "window";
    private static final String keyt = "controlText";

    public ICacheService( String name, JFreeChart chart, JButton buttonReset,
                          JDialog dialog, JTextField textDir,
                          Component component )
    {
        super( CacheServiceMBean.class, name );
        this.chart = chart;
        plot = ( PiePlot )chart.getPlot();
        data = ( DefaultPieDataset )plot.getDataset();
        this.buttonReset = buttonReset;
        buttonReset.addActionListener( this );
        legend = chart.getLegend();
        this.dialog = dialog;
        optionPane = ( JOptionPane )dialog.getContentPane();
        // The dialog hides itself through propertyChange when the pane's value or input value
        // changes.
        optionPane.addPropertyChangeListener( this );
        this.textDir = textDir;
        this.component = component;
        updateUI();
    }
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Events from any source other than the reset button open the directory dialog.
        if( e.getSource() == buttonReset )
        {
            try
                { setAttribute( ACTION ); }
            catch( Exception ee )
                { Start.logger.log( Level.SEVERE, ee.getMessage(), ee ); }
            // The button stays disabled until set receives counts other than 0 and 1.
            buttonReset.setEnabled( false );
        }
        else
        {
            // The field is prefilled with the current path from the managed element.
            textDir.setText( getPath() );
            dialog.setLocationRelativeTo( dialog.getOwner() );
            // The lines below read the chosen option right after this call, so this relies on the
            // dialog being modal.
            dialog.setVisible( true );
            Object value = optionPane.getValue();
            // No option was chosen, so nothing is applied.
            if( value == JOptionPane.UNINITIALIZED_VALUE )
                return ;
            // A property change fires only when the value changes. Without this reset, choosing
            // the same button again would not close the dialog. The change this line fires is
            // ignored by propertyChange because the dialog is already hidden.
            optionPane.setValue( JOptionPane.UNINITIALIZED_VALUE );
            // The cast expects Integer option values. Any option other than OK, such as Cancel,
            // leaves DIR unchanged.
            if((( Integer )value ).intValue() != JOptionPane.OK_OPTION )
                return;
            try
                { setAttribute( DIR, textDir.getText() ); }
            catch( Exception ee )
                { Start.logger.log( Level.SEVERE, ee.getMessage(), ee ); }
        }
    }
    @Override
    public void updateUI()
    {
        // The dataset's first and second keys are the two pie sections that set updates.
        plot.setSectionPaint( data.getKey( 0 ), UIManager.getColor( key ));
        plot.setSectionPaint( data.getKey( 1 ), UIManager.getColor( keyi ));
        chart.setBackgroundPaint( UIManager.getColor( keyw ));
        plot.setBackgroundPaint( UIManager.getColor( keyw ));
        legend.setBackgroundPaint( UIManager.getColor( keyw ));
        plot.setOutlinePaint( UIManager.getColor( keyw ));
        legend.setItemPaint( UIManager.getColor( keyt ));
        // The dialog and the extra component are refreshed too, so a look-and-feel change reaches
        // widgets that may not currently be in a visible tree.
        SwingUtilities.updateComponentTreeUI( dialog );
        SwingUtilities.updateComponentTreeUI( component );
    }
    @Override
    public void propertyChange( PropertyChangeEvent e )
    {
        // The source is the option pane, and its top-level ancestor is the dialog.
        Component c = (( JComponent )e.getSource() ).getTopLevelAncestor();
        String prop = e.getPropertyName();
        // The dialog is hidden only while it is visible and the change is to the chosen value or
        // input value. Other pane property changes are ignored.
        if( c.isVisible() && ( prop.equals( JOptionPane.VALUE_PROPERTY ) ||
                               prop.equals( JOptionPane.INPUT_VALUE_PROPERTY )))
            c.setVisible( false );
    }
    /**
     * v must hold at least two non-null Longs, which are stored in order under the dataset's first
     * and second keys.
     */
    private void set( Long[] v )
    {
        data.setValue( data.getKey( 0 ), v[0] );
        data.setValue( data.getKey( 1 ), v[1] );
        // Reset is enabled unless the counts are exactly 0 and 1. For example, {0, 1} disables it,
        // while {0, 0} or {5, 1} enables it.
        buttonReset.setEnabled( v[0].longValue() != 0 || v[1].longValue() != 1 );
    }
    /**
     * Both notification kinds carry a Long array and update the chart the same way.
     */
    @Override
    public void currentNotification( String property, Object value )
        { set(( Long[] )value ); }
    @Override
    public void otherNotification( String property, Object value )
        { set(( Long[] )value ); }
    @Override
    public String getPath()
        { return (( CacheServiceMBean )melement ).getPath(); }
}
