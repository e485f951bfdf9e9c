/*
 * Presents a shared list of BannersItem as an editable two-column width/height table. Each
 * accepted edit pushes the whole list to IBannersService.setBanners, so setService must be called
 * before any cell is edited. An edit that would make a row equal to an existing entry is dropped
 * silently.
 */
package valravan.hyperpool.stream.net.http.html;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class IBannersModel extends AbstractTableModel  {

	private Object width;
	private Object height;
	
	private List<BannersItem> data;
	
    private IBannersService service;
	
	public IBannersModel(Object width, Object height, List<BannersItem> data){
		this.width=width;
		this.height=height;
		this.data=data;
	}
	
	public void setService(IBannersService service){
	    this.service=service;
	}
	
	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}
	
	//set column name 
	public String getColumnName(int column) {
		switch(column){
		case 0:
			// Headers are the toString of whatever objects were passed in.
			return width.toString();
		case 1:
			return height.toString();
		}
		return null;
	}
	
	//all cells are editable
	public boolean isCellEditable(int row, int column){
		return true;		 
	}
	
	//get integer value
	public Object getValueAt(int row, int column) {
		BannersItem item=data.get(row);
		switch(column){
		case 0:
			return item.getWidth();
		case 1:
			return item.getHeight();
		}
		return null;
	}
	
	//set integer value
	public void setValueAt(Object value, int row, int column) {
	    // A null edit, such as an empty cell, is ignored.
	    if(value==null){
 	  	   return;
 	   }
	   BannersItem item=data.get(row);
	   // The probe is the row as it would look after the edit, tested with the list's contains;
	   // with rows 100x50 and 200x50, changing the first width to 200 matches the second row and
	   // is ignored.
	   BannersItem probe = new BannersItem();
	   switch(column){
	   	case 0:
	   		probe.setWidth((Integer)value);
	   		probe.setHeight(item.getHeight());
 	  		if(data.contains(probe)){
 	  			return;
 	  		}
 	  		item.setWidth((Integer)value);
 	  		break;
	   	case 1:
	   		probe.setWidth(item.getWidth());
	   		probe.setHeight((Integer)value);
 	  		if(data.contains(probe)){
 	  			return;
 	  		}
 	  		item.setHeight((Integer)value);
 	  		break;
	   }
	   // Sends the full list after each accepted edit.
	   service.setBanners(data);
	}
	
	@Override
	public Class<?> getColumnClass(int column){
		return Integer.class;
	}
	
}
