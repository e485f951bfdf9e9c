/*
 * An option pane UI that turns off border painting on every button it lays out. Swing creates the
 * UI through the static createUI factory.
 */
package valravan.hyperpool;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class IOptionPaneUI extends BasicOptionPaneUI {
	
	public static ComponentUI createUI(JComponent c) {
		return new IOptionPaneUI();
	}

	@Override
	protected void addButtonComponents(Container container, Object[] buttons, int focus) {
		// The base class adds the buttons first, so the loop can clear the border of each
		// AbstractButton in the container; non-button children are left as they are.
		super.addButtonComponents(container, buttons, focus);
		Component[] components = container.getComponents();
		int length = components.length;
		for (int i = 0; i < length; i ++) {
			if (components[i] instanceof AbstractButton) {
				((AbstractButton) components[i]).setBorderPainted(false);
			}
		}
	}
	
}
