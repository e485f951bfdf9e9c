/*
 * Manages a banners table: the remove button is enabled only while a row is selected, and any
 * other action source appends a default BannersItem, or reuses an equal one, and starts editing
 * it. Removals and model edits publish the list through setBanners to the melement bean. Incoming
 * notifications replace the list's contents and refresh the table.
 */
package valravan.hyperpool.stream.net.http.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IBannersService extends IService implements BannersServiceMBean, ListSelectionListener, ActionListener {

	private JTable table;
	private AbstractTableModel model;
	
	private List<BannersItem> data;
	private JButton buttonRemove;
	
	public IBannersService(final String name,final JTable table, final JButton buttonRemove, final List<BannersItem> data) {
		super(BannersServiceMBean.class,name);
		// listen selection
		table.getSelectionModel().addListSelectionListener(this);
		this.table=table;
		model=(AbstractTableModel)table.getModel();
		this.data=data;
		// listen action
		buttonRemove.setEnabled(false);
		buttonRemove.addActionListener(this);
		this.buttonRemove=buttonRemove;
	}
	
	public void setBanners(final List<BannersItem> value){
		try {
			// notify
			setBannersAttribute(ID,value);
		} catch (Exception e) {
			Start.logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	@Override
	public void setBannersAttribute(long id,List<BannersItem> value) throws Exception {	
		((BannersServiceMBean)melement).setBannersAttribute(id,value);
	}
	
	@Override
    public void valueChanged(ListSelectionEvent e) {
       //get remove button status
       if(!e.getValueIsAdjusting()) {
          //enable remove button when a row is selected
          buttonRemove.setEnabled(table.getSelectedRow()!=-1);
      }
   }
	
	@Override
	public void actionPerformed(ActionEvent e){
	   // buttonRemove
	   if(e.getSource()==buttonRemove){
		   // rows is editing
		   if(table.isEditing()){
			   return;
		   }
		   // delete
		   while(table.getSelectedRows().length>0){
			   int row=table.getSelectedRow();
			   data.remove(row);
			   model.fireTableRowsDeleted(row,row);
		   }
		   // notify
		   setBanners(data);
		// other source: add a row
	   }else{			   
		   // default
		   BannersItem item=new BannersItem();
		   // An existing equal default item is edited again rather than added twice.
		   int row=data.indexOf(item);
		   if(row==-1){
			   data.add(item);
			   row=data.size()-1;
			   model.fireTableRowsInserted(row,row);
		   }
		   table.editCellAt(row, 0);
		   table.repaint();
	   }
	}
	
	@Override
	public void otherNotification(String message,Object element) {
		// Every message is treated as a full replacement; the element must be a List of
		// BannersItem.
		data.clear();
		for(Object e:(List)element){
			data.add((BannersItem)e);
		}
		model.fireTableDataChanged();
	}	
	
}
