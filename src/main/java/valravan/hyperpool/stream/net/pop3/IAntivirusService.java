/*
 * Edits a report service's options (path, date, delimiter, host and port) through a dialog whose
 * content pane is a JOptionPane. On each action the fields are filled from the current options and
 * the dialog is shown. Only a YES choice copies the fields back into the same options object and
 * sends it as the OPTIONS attribute. The constructor registers the given print control for the
 * pane's property changes and restyles the dialog.
 */
package valravan.hyperpool.stream.net.pop3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IPrintControl;
import valravan.hyperpool.stream.IReportService;

public class IAntivirusService extends IReportService implements AntivirusServiceMBean,ActionListener
{
 private JDialog dialog;
 private JOptionPane optionPane;
 private JTextField textDir;
 private JFormattedTextField textDate;
 private JTextField textDelimiter;
 private JTextField textServer;
 private JFormattedTextField textPort;
 public IAntivirusService(String name,IPrintControl control,JDialog dialog,JTextField textDir,JFormattedTextField textDate,JTextField textDelimiter,JTextField textServer,JFormattedTextField textPort)
 {
  super(AntivirusServiceMBean.class,name,control);
  this.dialog=dialog;
  // The dialog's content pane must be a JOptionPane, or this cast fails.
  optionPane=(JOptionPane)dialog.getContentPane();
  optionPane.addPropertyChangeListener(control);
  this.textDir=textDir;
  this.textDate=textDate;
  this.textDelimiter=textDelimiter;
  this.textServer=textServer;
  this.textPort=textPort;
  updateUI();
 }
 public void actionPerformed(ActionEvent event)
 {
  AntivirusService options=(AntivirusService)getOptions();
  textDir.setText(options.path);
  //input
  textDate.setValue(options.getDate());
  textDelimiter.setText(options.getDelimiter());
  textServer.setText(options.getHost());
  textPort.setValue(options.getPort());
  dialog.setLocationRelativeTo(dialog.getOwner());
  dialog.setVisible(true);
  Object value=optionPane.getValue();
  // UNINITIALIZED_VALUE means the dialog was hidden without a choice, so nothing is saved.
  if(value==JOptionPane.UNINITIALIZED_VALUE)return;
  // Resetting the value lets the next choice fire a value change again, since JOptionPane reports
  // a value only when it differs from the old one.
  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
  if(((Integer)value).intValue()!=JOptionPane.YES_OPTION)return;
  //output
  options.path=textDir.getText();
  options.setDate((Integer)textDate.getValue());
  options.setDelimiter(textDelimiter.getText());
  options.setHost(textServer.getText());
  options.setPort((Integer)textPort.getValue());
  try{setAttribute(OPTIONS,options);}
  catch(Exception e){Start.logger.log(Level.SEVERE,e.getMessage(),e);}
 }
 public void updateUI()
 {
  // Restyles the dialog's components with the current look and feel, then lets the base class
  // update.
  SwingUtilities.updateComponentTreeUI(dialog);
  super.updateUI();
 }
}
