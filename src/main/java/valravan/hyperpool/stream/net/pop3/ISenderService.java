/*
 * Swing front end for the sender service: a table of users with add and remove actions, a password
 * column editor, and an options dialog for the directory path. Edits reach the service through
 * setList, which sends the whole list with this editor's ID. Lists sent back by the service arrive
 * in otherNotification and replace the rows. actionPerformed routes by source: the remove button,
 * an "add" command, and any other action opens the options dialog, which propertyChange hides once
 * a choice is made.
 */
package valravan.hyperpool.stream.net.pop3;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class ISenderService extends IService implements SenderServiceMBean,ActionListener,ListSelectionListener,PropertyChangeListener
{
 private JTable table;
 private JButton buttonRemove;
 private AbstractTableModel model;
 private List<SenderUser> data;
 private JDialog dialog;
 private JOptionPane optionPane;
 private JTextField textDir;
 public ISenderService(String name,JTable table,JButton buttonRemove,List<SenderUser> list,JDialog dialog,JTextField textDir)
 {
  super(SenderServiceMBean.class,name);
  model=(AbstractTableModel)table.getModel();
  this.table=table;
  table.getSelectionModel().addListSelectionListener(this);
  this.buttonRemove=buttonRemove;
  // Remove stays disabled until valueChanged sees a selected row.
  buttonRemove.setEnabled(false);
  buttonRemove.addActionListener(this);
  data=list;
  // The password cell's editor starts from the user's password, masked, not from the mask text
  // that the cell shows, so that what is confirmed is what the user has typed.
  table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JPasswordField())
  {
   public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column)
   {return super.getTableCellEditorComponent(table,data.get(row).getPassword(),isSelected,row,column);}
  });
  this.dialog=dialog;
  optionPane=(JOptionPane)dialog.getContentPane();
  optionPane.addPropertyChangeListener(this);
  this.textDir=textDir;
  updateUI();
 }
 public void setList(List<SenderUser> list)
 {
  try{setListAttribute(ID,list);}
  catch(Exception e){Start.logger.log(Level.SEVERE,e.getMessage(),e);}
 }
 public void setListAttribute(long id,List<SenderUser> list)throws Exception{((SenderServiceMBean)melement).setListAttribute(id,list);}
 public void actionPerformed(ActionEvent event)
 {
  if(event.getSource()==buttonRemove)
  {
   // While a cell is being edited the removal is skipped and the list is left unchanged.
   if(table.isEditing())return;
   // Each pass removes the first selected row, and the deletion event makes JTable drop that index
   // from its selection, so the loop ends when nothing is selected. Example: with rows 1 and 3
   // selected, row 1 goes first, old row 3 becomes row 2 and goes next.
   while(table.getSelectedRows().length>0)
   {
    int row=table.getSelectedRow();
    data.remove(row);
    model.fireTableRowsDeleted(row,row);
   }
   setList(data);
  }
  else if(event.getActionCommand().equals("add"))
  {
   // The new user has an empty name. If a user equal to it is already listed, no row is added and
   // that row's name cell is opened for editing.
   SenderUser user=new SenderUser();
   user.setName("");
   if(!data.contains(user))
   {
    data.add(user);
    model.fireTableRowsInserted(data.size()-1,data.size()-1);
   }
   table.editCellAt(data.indexOf(user),0);
   table.repaint();
  }
  else
  {
   SenderService options=(SenderService)getOptions();
   textDir.setText(options.path);
   dialog.setLocationRelativeTo(dialog.getOwner());
   dialog.setVisible(true);
   Object value=optionPane.getValue();
   // Hidden without a choice: nothing is saved.
   if(value==JOptionPane.UNINITIALIZED_VALUE)return;
   // Resetting lets the next choice fire a value change again.
   optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
   if(((Integer)value).intValue()!=JOptionPane.YES_OPTION)return;
   //output
   options.path=textDir.getText();
   try{setAttribute(OPTIONS,options);}
   catch(Exception e){Start.logger.log(Level.SEVERE,e.getMessage(),e);}
  }
 }
 public void valueChanged(ListSelectionEvent event){if(!event.getValueIsAdjusting())buttonRemove.setEnabled(table.getSelectedRow()!=-1);}
 public void otherNotification(String type,Object value)
 {
  // The list is refilled in place, so the object held here stays the one it was given.
  data.clear();
  for(Object object:(List)value)data.add((SenderUser)object);
  model.fireTableDataChanged();
 }
 public void propertyChange(PropertyChangeEvent event)
 {
  Component component=((JComponent)event.getSource()).getTopLevelAncestor();
  String name=event.getPropertyName();
  // Hides the pane's window as soon as a choice or an input value is set.
  if(component.isVisible()&&(name.equals(JOptionPane.VALUE_PROPERTY)||name.equals(JOptionPane.INPUT_VALUE_PROPERTY)))component.setVisible(false);
 }
 public void updateUI()
 {
  SwingUtilities.updateComponentTreeUI(dialog);
  super.updateUI();
 }
 public SenderService getOptions(){return((SenderServiceMBean)melement).getOptions();}
}
