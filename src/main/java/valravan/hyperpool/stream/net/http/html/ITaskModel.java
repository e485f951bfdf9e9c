/*
 * A read-only five-column table over a list of Task: the task itself, its address, the received
 * index, the found size, and a percentage. Package code assigns data directly; a null list shows
 * no rows.
 */
package valravan.hyperpool.stream.net.http.html;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ITaskModel extends AbstractTableModel  {
    
	private Object dir;
	private Object address;
	private Object received;
	private Object found;
	private Object progress;
	
	List<Task> data;
	
	public ITaskModel(Object dir,Object address,Object received, Object found, Object progress) {
		this.dir=dir;
		this.address=address;
		this.received=received;
		this.found=found;
		this.progress=progress;
	}
	
	@Override
	public Class<?> getColumnClass(final int column){
		switch(column){
		case 2:
			return Integer.class;
		case 3:
			return Integer.class;
		}
		return String.class;
	}
	
	//cells are read-only
	public boolean isCellEditable(final int row, final int column){
	   return false;		 
	}
	
	@Override
	public Object getValueAt(final int row,final int column) {
		Task item=data.get(row);
		switch(column){
		case 0:
			// Returns the Task object itself, which is displayed through its toString.
			return item;
		case 1:
			return item.getAddress();
		case 2:
			return item.index;
		case 3:
			return item.size;
		case 4:
			// Progress is index*100/size; with integer division, 3 of 8 gives 37, and size 0
			// yields null, leaving the cell blank.
			return item.size==0?null:item.index*100/item.size;
		}
		return null;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		if(data==null){
			return 0;
		}
		return data.size();
	}
	
	//set column name 
	public String getColumnName(int column) {
		switch(column){
		case 0:
			return dir.toString();
		case 1:
			return address.toString();
		case 2:
			return received.toString();
		case 3:
			return found.toString();
		case 4:
			return progress.toString();
		}
		return null;
	}
	
}
