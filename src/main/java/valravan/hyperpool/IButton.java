/*
 * Button whose icons come from UIManager keys and are fetched again on every look-and-feel update.
 */
package valravan.hyperpool;

import javax.swing.JButton;
import javax.swing.UIManager;

public class IButton extends JButton {
	private Object keyIcon,keyDisabledIcon;
	
	// icon keys are looked up in UIManager
	public IButton(final Object keyIcon) {
		this(keyIcon, null);
	}
	
	public IButton(final Object keyIcon, final Object keyDisabled) {
		this(keyIcon, keyDisabled, null);
	}
	
	public IButton(final Object keyIcon, final Object keyDisabled, final String text) {
		super(text);
		this.keyIcon = keyIcon;
		keyDisabledIcon = keyDisabled;
		// JButton's constructor already called updateUI before the keys were stored, so it is
		// called again here to load the icons.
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
