/*
 * Binds a text field and a theme combo box to a message service. Any edit to the text, or any
 * action from a source other than OK, enables the OK button. OK disables it again and publishes a
 * new MessageService built from the text and the selected theme's key and transformer URL through
 * setAttribute("options"). Incoming notifications load the text and select the matching theme.
 */
package valravan.hyperpool.stream.net.http.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IMessageService extends IService implements MessageServiceMBean, ActionListener, DocumentListener {
	
	private JTextField text;
	private DefaultComboBoxModel model;
	private JButton buttonOK;
	
	public IMessageService(final String name,final JTextField text,final DefaultComboBoxModel model,final JButton buttonOK) {
		super(MessageServiceMBean.class,name);
		// listen changing text
		text.getDocument().addDocumentListener(this);
		this.text=text;
		this.model=model;
		// listen buttons
		buttonOK.setEnabled(false);
		buttonOK.addActionListener(this);
		this.buttonOK=buttonOK;
	}
	
	@Override
	public void actionPerformed(final ActionEvent e){
		if(e.getSource()==buttonOK){
			// disabled
			buttonOK.setEnabled(false);
			// template
			MessageService entity=new MessageService();
			entity.setText(text.getText());
			// Assumes a theme is selected; a null selection would fail here.
			IMessageTheme selected=(IMessageTheme)model.getSelectedItem();
			entity.setTheme(selected.theme);
			entity.setUrl(selected.transformer);
			// notify
			try {
				setAttribute("options",entity);
			} catch (Exception ex) {
				Start.logger.log(Level.SEVERE,ex.getMessage(),ex);
			}
		}else{
			// Every other action source only re-enables OK.
			update();
		}
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		update();
	}
	
	private void update(){
	    // enabled
		buttonOK.setEnabled(true);
	}
	
	@Override
	public void otherNotification(String message,Object element) {
	    // options
	    MessageService options=(MessageService)element;
  		// Setting the text fires document events, so loading options normally enables OK as well.
  		text.setText(options.getText());
  		for(int i=0;i<model.getSize();i++){
  	        Object item = model.getElementAt(i);
  	        // If no theme key matches, the combo box selection is left unchanged.
  	        if(((IMessageTheme)item).theme.equals(options.getTheme())){
  	        	model.setSelectedItem(item);
  	        	break;
  	        }
  		}	
	}	
	
}
