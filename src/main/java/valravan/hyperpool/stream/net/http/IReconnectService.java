/*
 * Drives the reconnect table from a one-second Swing timer started on connect. Each tick pulls the
 * current ReconnectItem list from the MBean, swaps it into the table model and restores the
 * selected row. The reconnect button sends the selected item as RECONNECT and is enabled only for
 * rows whose accept flag is set. Any other action source opens the options dialog and writes an OK
 * result back as OPTIONS.
 */
package valravan.hyperpool.stream.net.http;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;
import java.util.logging.Level;

import javax.management.MBeanServerConnection;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IReconnectService extends IService implements ReconnectServiceMBean, ActionListener,
                                                           ListSelectionListener, PropertyChangeListener {

    private JTable table;
    private IReconnectModel model;
    private JButton buttonReconnect;
    private JDialog dialog;
    private JOptionPane optionPane;
    private JFormattedTextField textRetry;
    private JFormattedTextField textTimeout;
    private JProgressBar bar;
    private boolean isTimer;

    private Timer timer;

    public IReconnectService(String name, JTable table, JButton buttonReconnect, JDialog dialog, JFormattedTextField textRetry,
                             JFormattedTextField textTimeout, JProgressBar bar) {
        super(ReconnectServiceMBean.class, name);
        this.table = table;
        model = (IReconnectModel)table.getModel();
        table.getSelectionModel().addListSelectionListener(this);
        this.buttonReconnect = buttonReconnect;
        buttonReconnect.setEnabled(false);
        buttonReconnect.addActionListener(this);
        this.dialog = dialog;
        optionPane = (JOptionPane)dialog.getContentPane();
        optionPane.addPropertyChangeListener(this);
        this.textRetry = textRetry;
        this.textTimeout = textTimeout;
        this.bar = bar;
        updateUI();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A tick is skipped while the table is hidden or when getItems returns null after a remote
        // failure.
        if(source instanceof Timer) {
            if(!table.isShowing())
                return;
            List<ReconnectItem> data = getItems();
            if(data == null)
                return;
            int index = table.getSelectedRow();
            // The selected item is remembered before the swap, because fireTableDataChanged clears
            // the selection; it is reselected by equality if the new list still holds it.
            ReconnectItem item = index == -1 ? null : model.data.get(index);
            // isTimer stops valueChanged from reacting during the refresh, so set() recomputes the
            // button state once after reselection.
            isTimer = true;
            model.data = data;
            model.fireTableDataChanged();
            isTimer = false;
            if(item != null) {
                index = data.indexOf(item);
                if(index != -1)
                    table.setRowSelectionInterval(index, index);
            }
            set();
        } else if(source == buttonReconnect) {
            try {
                // Column 1 yields the ReconnectItem itself, which is what gets sent.
                setAttribute(RECONNECT, model.getValueAt(table.getSelectedRow(), 1));
            } catch (Exception ex) {
                Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        } else {
            ReconnectService options = getOptions();
            textRetry.setValue(options.getRetry());
            textTimeout.setValue(options.getTimeout());
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
            // UNINITIALIZED_VALUE means the dialog closed without a button. Resetting the value
            // afterwards lets the next press of the same button change it again and fire
            // propertyChange.
            Object value = optionPane.getValue();
            if(value == JOptionPane.UNINITIALIZED_VALUE)
                return;
            optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
            // Any choice other than OK discards the edited fields.
            if((int)value != JOptionPane.OK_OPTION)
                return;
            options.setRetry((Integer)textRetry.getValue());
            options.setTimeout((Integer)textTimeout.getValue());
            try {
                setAttribute(OPTIONS, options);
            } catch (Exception ex) {
                Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if(!e.getValueIsAdjusting() && !isTimer)
            set();
    }

    private void set() {
        int index = table.getSelectedRow();
        // Column 1 of the selected row is cast to ReconnectItem to read its accept flag.
        buttonReconnect.setEnabled(index != -1 && ((ReconnectItem)model.getValueAt(index, 1)).accept);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        // Hiding the dialog once a button or input sets the pane value returns control to
        // actionPerformed after setVisible.
        if(dialog.isVisible() && e.getSource() == optionPane &&
          (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
            dialog.setVisible(false);
    }

    @Override
    public void connect(MBeanServerConnection server) throws Exception {
        super.connect(server);
        // A new timer is made on each connect and stopped on disconnect, so connect must come
        // first.
        timer = new Timer(1000, this);
        timer.start();
    }

    @Override
    public void disconnect() throws Exception {
        super.disconnect();
        timer.stop();
    }

    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(dialog);
        bar.updateUI();
    }

    @Override
    public List<ReconnectItem> getItems() {
        try {
            // A remote failure wrapped as UndeclaredThrowableException yields null so the timer
            // tick is skipped; getOptions does not catch it.
            return ((ReconnectServiceMBean)melement).getItems();
        } catch(UndeclaredThrowableException ex) {
            return null;
        }
    }

    @Override
    public ReconnectService getOptions() {
        return ((ReconnectServiceMBean)melement).getOptions();
    }
}
