/*
 * Presents an antivirus report service's options in a Swing dialog: path, date, delimiter, server
 * host, port, buffer and message theme. actionPerformed copies the current options into the
 * fields, selects the matching theme, and shows the dialog. After setVisible returns it acts only
 * on OK: it reads the fields back, takes both the theme key and the transformer URL from the
 * chosen IMessageTheme, and publishes the result through setAttribute("options"). The same
 * UNINITIALIZED_VALUE reset as in the analyzer dialog keeps one dialog reusable across openings.
 */
package valravan.hyperpool.stream.net.http.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IPrintControl;
import valravan.hyperpool.stream.IReportService;

public class IAntivirusService extends IReportService implements AntivirusServiceMBean, ActionListener {	
	
	private JDialog dialog;
	private JOptionPane optionPane;
	
	private JTextField textDir;	
	private JFormattedTextField textDate;
	private JTextField textDelimiter,textServer;
	private JFormattedTextField textPort,textBuffer;
	private DefaultComboBoxModel themeModel;
	
	public IAntivirusService(String name, IPrintControl control, JDialog dialog, JTextField textDir, JFormattedTextField textDate, JTextField textDelimiter, JTextField textServer, JFormattedTextField textPort, JFormattedTextField textBuffer, DefaultComboBoxModel themeModel) {
		super(AntivirusServiceMBean.class,name, control);
		this.dialog=dialog;
		optionPane=(JOptionPane)dialog.getContentPane();
		// The control listens to the option pane's property changes; the pane must be the dialog's
		// content pane.
		optionPane.addPropertyChangeListener(control);
		this.textDir=textDir;	
		this.textDate=textDate;
		this.textDelimiter=textDelimiter;
		this.textServer=textServer;
		this.textPort=textPort;
		this.textBuffer=textBuffer;
		this.themeModel=themeModel;
		updateUI();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	      // options
	      AntivirusService options=(AntivirusService)getOptions();
	      textDir.setText(options.path);
	      textDate.setValue(options.getDate());
	      textDelimiter.setText(options.getDelimiter());
	      textServer.setText(options.getHost());
	      textPort.setValue(options.getPort());
	      textBuffer.setValue(options.getBuffer());
	      // Selects the entry whose theme key equals the stored theme; if none matches, the
	      // previous selection stays.
	      for(int i=0;i<themeModel.getSize();i++){
	    	  Object item = themeModel.getElementAt(i);
	    	  if(((IMessageTheme)item).theme.equals(options.getTheme())){
	    		  themeModel.setSelectedItem(item);
	    		  break;
	    	  }
	      }
	      // show dialog
	      dialog.setLocationRelativeTo(dialog.getOwner());
	      dialog.setVisible(true);
	      // get value
	      Object value = optionPane.getValue();
	      // return
	      if(value==JOptionPane.UNINITIALIZED_VALUE){
	    	  return;
	      }
	      // set value
  		  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
	      // return
	      Integer option=(Integer)value;
	      if(option!=JOptionPane.OK_OPTION){
	    	  return;
	      }
  		  // update param
	      options.path=textDir.getText();
  		  // These casts assume the date and port formatters yield Integer and the buffer formatter
  		  // yields Long.
  		  options.setDate((Integer)textDate.getValue());
  		  options.setDelimiter(textDelimiter.getText());
  		  options.setHost(textServer.getText());
  		  options.setPort((Integer)textPort.getValue());
  		  options.setBuffer((Long)textBuffer.getValue());
  		  // Assumes a theme is selected; the URL sent is the theme's transformer, not typed by the
  		  // user.
  		  IMessageTheme selected=(IMessageTheme)themeModel.getSelectedItem();
  		  options.setTheme(selected.theme);
  		  options.setUrl(selected.transformer);
  		  // notify
  		  try {
  			setAttribute("options",options);
  		  } catch (Exception ex) {
  			Start.logger.log(Level.SEVERE,ex.getMessage(),ex);
  		  }
	}
	
	@Override
	public void updateUI(){
	     SwingUtilities.updateComponentTreeUI(dialog);
	     super.updateUI();
	}
}
