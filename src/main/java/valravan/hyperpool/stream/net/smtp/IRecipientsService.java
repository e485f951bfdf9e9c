/*
 * Swing controller for the recipients table. It keeps the shown list, a remove button that is
 * enabled only while a row is selected, a default toggle and an auto toggle. The service list
 * stores the recipients whose status differs from the default. Cell edits, removals and default
 * changes rewrite that list through setList, and otherNotification adds rows for addresses the
 * service reports.
 */
package valravan.hyperpool.stream.net.smtp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IRecipientsService extends IService implements RecipientsServiceMBean, ActionListener, ItemListener, ListSelectionListener
{
	private JTable table;
	private List<String> data;
	private AbstractButton buttonDef;
	private JButton buttonRemove;
	private AbstractTableModel model;
	private boolean auto;

	public IRecipientsService(String name, JTable table, JButton remove, List<String> list, AbstractButton def)
	{
		super(RecipientsServiceMBean.class, name);
		model = (AbstractTableModel)table.getModel();
		this.table = table;
		table.getSelectionModel().addListSelectionListener(this);
		data = list;
		buttonRemove = remove;
		buttonRemove.setEnabled(false);
		buttonRemove.addActionListener(this);
		buttonDef = def;
		buttonDef.addItemListener(this);
	}

	public List<String> getList()
	{
		return ((RecipientsServiceMBean)melement).getList();
	}

	public void setList(List<String> list)
	{
		try{
			setListAttribute(ID, list);
		} catch(Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}		
	}

	public void setListAttribute(long id, List<String> list) throws Exception
	{
		((RecipientsServiceMBean)melement).setListAttribute(id, list);
	}

	public void itemStateChanged(ItemEvent ev)
	{
		// One listener serves both toggles; any button other than buttonDef sets auto.
		AbstractButton b = (AbstractButton)ev.getItemSelectable();
		boolean value = b.isSelected();

		if (b == buttonDef)
		{
			// Flipping each shown recipient's membership keeps every status while the default
			// inverts. For example, with the default off, list [a] and rows a and b, a is on and b
			// is off. After the flip the default is on and the list is [b], so a is still on and b
			// is still off.
			List<String> list = getList();
			for(String rcpt : data)
				if (list.contains(rcpt))
					list.remove(rcpt);
				else
					list.add(rcpt);
			setList(list);
			setDef(value);
		} else
			auto = value;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == buttonRemove)
		{
			// Nothing is removed while a cell editor is active.
			if (table.isEditing()) return;
			List<String> list = getList();
			// Each pass deletes the first selected row and fires the deletion, and JTable then
			// drops that row from the selection. The loop therefore ends once no row is selected.
			while (table.getSelectedRows().length > 0)
			{
				int i = table.getSelectedRow();
				list.remove(data.get(i));
				data.remove(i);
				model.fireTableRowsDeleted(i, i);
			}
			setList(list);
		} else {		
			// Any other source adds a row, with at most one blank row at a time. Editing starts on
			// the blank row, and column 0 of the model then renames it.
			if (!data.contains(""))
			{
				data.add("");
				model.fireTableRowsInserted(data.size()-1,data.size()-1);
			}
			table.editCellAt(data.indexOf(""), 0);
			table.repaint();
		}
	}

	public void valueChanged(ListSelectionEvent ev)
	{
		if (!ev.getValueIsAdjusting())
			buttonRemove.setEnabled(table.getSelectedRow()!=-1);		
	}

	public void setDef(boolean def)
	{
		try{
			setAttribute(DEF, def);
		} catch(Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public boolean getDef()
	{
		return buttonDef.isSelected();
	}

	public void otherNotification(String type, Object value)
	{
		if (type.equals(SEEK))
		{
			// SEEK adds an address only in auto mode and only once. LIST merges every address not
			// yet shown. DEF brings the toggle in line with the service.
			if (!auto) return;
			if (data.contains(value)) return;
			data.add((String)value);
			model.fireTableRowsInserted(data.size()-1,data.size()-1);
		} else if (type.equals(LIST)) {
			for(Object r : (List<Object>)value)
				if (!data.contains(r))
				{
					data.add((String)r);
					model.fireTableRowsInserted(data.size()-1,data.size()-1);
				}				
		} else if (type.equals(DEF)) {
			buttonDef.setSelected( ((Boolean)value).booleanValue() );
		}
	}

	public boolean getStatus(String rcpt)
	{
		return ((RecipientsServiceMBean)melement).getStatus(rcpt);
	}
}
