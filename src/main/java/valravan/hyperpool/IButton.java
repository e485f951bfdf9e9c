package valravan.hyperpool;

import javax.swing.JButton;
import javax.swing.UIManager;

public class IButton extends JButton {
	private Object keyIcon,keyDisabledIcon;
	
	// icon keys are looked up in UIManager
	public IButton(final Object keyIcn) {
		this(keyIcn, null);
	}
	
	public IButton(final Object keyIcn, final Object keyDisabled) {
		this(keyIcn, keyDisabled, null);
	}
	
	public IButton(final Object keyIcn, final Object keyDisabled, final String text) {
		super(text);
		keyIcon = keyIcn;
		keyDisabledIcon = keyDisabled;
		updateUI();
	}
	
	public void updateUI() {
		if (keyIcon != null) {
			setIcon(UIManager.getIcon(keyIcon));
		}
		if (keyDisabledIcon != null) {
			setDisabledIcon(UIManager.getIcon(keyDisabledIcon));
		}
		super.updateUI();
	}
}
