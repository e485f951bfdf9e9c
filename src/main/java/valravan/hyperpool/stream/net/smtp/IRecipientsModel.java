/*
 * Two-column table model over the shown recipient list: column 0 is the address and column 1 a
 * Boolean status read from the service. Edits are written back through the service given to
 * setService, so setService must be called before any cell is read or edited. The service list
 * holds the recipients whose status differs from the service's default.
 */
package valravan.hyperpool.stream.net.smtp;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class IRecipientsModel extends AbstractTableModel
{
	private Object fieldName;
	private Object fieldValue;
	private List<String> data;
	private IRecipientsService service;

	public IRecipientsModel(Object name, Object value, List<String> list)
	{
		super();
		fieldName = name;
		fieldValue = value;
		data = list;
	}

	public void setService(IRecipientsService s)
	{
		service = s;
	}

	public void setValueAt(Object value, int row, int col)
	{
		String recipient = data.get(row);
		boolean status = service.getStatus(recipient);
		List<String> list = service.getList();
		boolean def = service.getDef();

		switch(col)
		{
			// Renaming to an address already shown is ignored. A renamed recipient that is in the
			// service list is renamed there as well, so it keeps its status.
			case 0 : if (data.contains(value)) return;
				data.set(row, (String)value);
				if (def != status)
					list.set(list.indexOf(recipient), (String)value);
				break;
			// Setting the box to match the default removes the recipient from the service list;
			// any other value adds it.
			case 1 : if (def == ((Boolean)value).booleanValue())
					list.remove(recipient);
				else
					list.add(recipient);
				break;
		}
		service.setList(list);
   	}

	public Object getValueAt(int row, int col)
	{
		String recipient = data.get(row);
		switch(col)
		{
			case 0 : return recipient;
			case 1 : return service.getStatus(recipient);
		}
		return null; 
   	}

	public int getRowCount()
	{
		return data.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int col)
	{
		switch(col)
		{
			case 0 : return fieldName.toString();
			case 1 : return fieldValue.toString();
		}
		return null;
    }

	public boolean isCellEditable(int row, int col)
	{
		return true;
	}

	public Class<?> getColumnClass(int col)
	{
		switch(col)
		{
			case 0 : break;
			case 1 : return Boolean.class;
		}
		return String.class;
	}
}
