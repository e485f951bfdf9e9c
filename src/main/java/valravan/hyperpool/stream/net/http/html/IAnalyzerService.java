/*
 * Wires a Swing options dialog and a progress bar to an analyzer service. actionPerformed fills
 * the directory field and two sliders from the current options, shows the dialog, and after
 * setVisible returns reads the option pane's value; only OK copies the widgets back and publishes
 * them through setAttribute("options"). otherNotification drives the bar from "index", "size" and
 * "clear" messages, hands "go" file data to the control, and then passes every message to the
 * superclass. select and listFiles forward to melement, cast to AnalyzerServiceMBean.
 */
package valravan.hyperpool.stream.net.http.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.FileData;
import valravan.hyperpool.stream.IFileService;
import valravan.hyperpool.stream.net.http.ExplorerFile;

public class IAnalyzerService extends IFileService implements AnalyzerServiceMBean, ActionListener {

	private JDialog dialog;
	private JOptionPane optionPane;
	private JTextField textDir;	
	private JSlider sliderLevel, sliderThreads;
	private JProgressBar bar;
	
	public IAnalyzerService(String name, IAnalyzerControl control, JDialog dialog, JTextField textDir, JSlider sliderLevel, JSlider sliderThreads, JProgressBar bar) {
		super(AnalyzerServiceMBean.class,name, control);
		this.dialog=dialog;
		// The dialog's content pane must be a JOptionPane or this cast fails; the control is
		// registered to hear that pane's property changes.
		optionPane=(JOptionPane)dialog.getContentPane();
		optionPane.addPropertyChangeListener(control);
		this.textDir=textDir;	
		this.sliderLevel=sliderLevel;
		this.sliderThreads=sliderThreads;
		this.bar=bar;
		// Runs once at construction so the dialog and bar take on the current look and feel.
		updateUI();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	      // options
	      AnalyzerService options=(AnalyzerService)getOptions();
	      textDir.setText(options.path);
	      sliderLevel.setValue(options.getLevel());
	      sliderThreads.setValue(options.getThreads());
	      // show dialog
	      dialog.setLocationRelativeTo(dialog.getOwner());
	      dialog.setVisible(true);
	      // get value
	      Object value = optionPane.getValue();
	      // return
	      if(value==JOptionPane.UNINITIALIZED_VALUE){
	    	  // UNINITIALIZED_VALUE means no choice was recorded, so the options are left
	    	  // unchanged.
	    	  return;
	      }
	      // set value
  		  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
	      // return
	      Integer option=(Integer)value;
	      // Any choice other than OK, such as Cancel, leaves the options untouched; the value must
	      // be an Integer or the cast above fails.
	      if(option!=JOptionPane.OK_OPTION){
	    	  return;
	      }
  		  // update param
	      options.path=textDir.getText();
  		  options.setLevel(sliderLevel.getValue());
  		  options.setThreads(sliderThreads.getValue());
  		  // notify
  		  try {
  			setAttribute("options",options);
  		  } catch (Exception ex) {
  			// A failed publish is only logged; the dialog has already closed and the edits are not
  			// rolled back.
  			Start.logger.log(Level.SEVERE,ex.getMessage(),ex);
  		  }
	}
	
	@Override
	public void updateUI(){
	     SwingUtilities.updateComponentTreeUI(dialog);
		 bar.updateUI();
	     super.updateUI();
	}

	@Override
	public File[] select(File dir) {	
		return ((AnalyzerServiceMBean)melement).select(dir);
	}
		
	@Override
	public ExplorerFile[] listFiles(File dir) throws Exception {	
		return ((AnalyzerServiceMBean)melement).listFiles(dir);
	}
	
	@Override
	public void otherNotification(String message,Object element) {
	    if(message.equals("go")){
	       control.set((FileData)element);
	    }else{
	    	if(message.equals("index")){
    			 // The label pairs the index with the current maximum, so index 3 with maximum 10
    			 // shows "3/10".
    			 bar.setValue((Integer)element);
		         bar.setString(element+"/"+bar.getMaximum());
		    }else{
		    	if(message.equals("size")){
		    		// The label keeps the current value, so a bar at 3 that receives size 10 also
		    		// shows "3/10".
		    		bar.setMaximum((Integer)element);
		    		bar.setString(bar.getValue()+"/"+element);
		    	}else{
		    		if(message.equals("clear")){
		    			// Resets to an empty bar with maximum 1 and a blank label.
		    			bar.setValue(0);
		    			bar.setMaximum(1);
	    		        bar.setString("");
		    		}
		    	}
		    }
	    }
        // The superclass still sees every message, including the ones handled above.
        super.otherNotification(message,element);
	}	
}
