/*
 * Draws each list row with the default text and colors plus one shared project icon. The icon is
 * read from UIManager when the renderer is built. Because IMenuList builds a new renderer for each
 * lookup, a changed look is picked up.
 */
package valravan.hyperpool;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

public class IMenuListRenderer extends DefaultListCellRenderer {

	private Icon icon;

	IMenuListRenderer() {
		super();
		icon = UIManager.getIcon("menuProjectIcon");
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		super.getListCellRendererComponent(list, value, index, selected, focused);
		// Every row gets the same icon, whatever its value or index.
		setIcon(icon);
		return this;
	}
	
}
