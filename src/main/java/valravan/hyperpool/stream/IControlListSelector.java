/*
 * Swing selector view that shows a table backed by the shared data list. The add button inserts
 * getObject() if it is not already present and opens that row for editing. The remove button
 * deletes the selected rows both from data and from the matching inner list, then stores the list
 * again. Seek notifications add entries only when auto is on, and "list" notifications merge every
 * item of the nested lists into data. The remove button is enabled only while a row is selected.
 */
package valravan.hyperpool.stream;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IControlListSelector extends IDefSelector implements ControlListSelectorMBean, ItemListener, ListSelectionListener {

    protected JTable table;
    protected List<Object> data;

    /**
     * Value added by the add button; the empty string here, so repeated clicks reuse the same row
     * rather than adding duplicates.
     */
    protected Object getObject() {
        return "";
    }

    public IControlListSelector(Class<?> myclass, String name, ISelectorListModel model, JComboBox defBox, JTable prioritiesTable, JFormattedTextField textClient, JFormattedTextField textServer, JButton button, JProgressBar bar, final JTable table, JButton moreButton, JButton buttonRemove, final List<Object> data) {
        super(myclass, name, model, (ISelectorModel) table.getModel(), defBox, prioritiesTable, textClient, textServer, button, bar);
        this.table=table;
        table.getSelectionModel().addListSelectionListener(this);
        this.data=data;
        moreButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                Object object=getObject();
                int i=data.indexOf(object);
                // Example: with 3 items, a new object goes to index 3 and rows 3 to 3 are reported
                // as inserted before editing starts there.
                if(i==-1) {data.add(object); i=data.size()-1; IControlListSelector.this.model.fireTableRowsInserted(data.size()-1, data.size()-1);}
                table.editCellAt(i, 0);
                table.repaint();
            }
        });
        this.buttonRemove=buttonRemove;
        buttonRemove.setEnabled(false);
        buttonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if(table.isEditing()) return;
                List list=getList();
                // Ends because each row deletion event makes the table drop that row from its
                // selection; the first selected row is read again each pass.
                while(table.getSelectedRows().length>0) {
                    int row=table.getSelectedRow();
                    Object object= data.get(row);
                    ((List)list.get(getIndex(object))).remove(object);
                    data.remove(row);
                    IControlListSelector.this.model.fireTableRowsDeleted(row, row);
                }
                // The changed list is stored only once, after all selected rows are gone.
                setList(list);
            }
        });
    }

    public IControlListSelector(String name, ISelectorListModel model, JComboBox defBox, JTable prioritiesTable, JFormattedTextField textClient, JFormattedTextField textServer, JButton button, JProgressBar completedBar, JTable table, JButton moreButton, JButton buttonRemove, final List<Object> data) {
        // Uses the control-list interface as the management type and updates the UI after the full
        // constructor has wired the table and buttons.
        this(ControlListSelectorMBean.class, name, model, defBox, prioritiesTable, textClient, textServer, button, completedBar, table, moreButton, buttonRemove, data);
        updateUI();
    }

    private JButton buttonRemove;
    private boolean auto;

    public void itemStateChanged(ItemEvent event) {
        // auto follows the selected state of the toggle that sends the event.
        auto=((AbstractButton)event.getItemSelectable()).isSelected();
    }

    public void valueChanged(ListSelectionEvent event) {
        // Adjusting events are skipped so the button updates once per finished selection change.
        if(!event.getValueIsAdjusting()) buttonRemove.setEnabled(table.getSelectedRow()!=-1);
    }

    /**
     * The first else belongs to the inner if, so a seek that is ignored returns before reaching
     * the superclass; every other notification, including an added seek, goes on to super.
     */
    public void otherNotification(String name, Object s) {
        if(name.equals(SEEK))
            if(!auto || data.contains(s))
                return;
            else {
                data.add(s); model.fireTableRowsInserted(data.size()-1, data.size()-1);
            }
        else if(name.equals("list")) {
            // The payload is a list of lists; e.g. [[a,b],[b,c]] adds a, b and c once each when
            // none is present yet.
            for(java.util.Iterator i=((List)s).iterator(); i.hasNext();) {
                 for(java.util.Iterator j=((List)i.next()).iterator(); j.hasNext();) {
                    Object b=j.next();
                    if(!data.contains(b)) {data.add(b); model.fireTableRowsInserted(data.size()-1, data.size()-1);}
                 }
            }
        }
        super.otherNotification(name, s);
    }
}
