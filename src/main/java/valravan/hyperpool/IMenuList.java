/*
 * A list that draws every row with a new IMenuListRenderer built on each call.
 */
package valravan.hyperpool;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class IMenuList extends JList {

	public IMenuList(Object[] objects) {
		super(objects);
	}

	@Override
	public ListCellRenderer getCellRenderer() {
		return new IMenuListRenderer();
	}
	
}
