/*
 * A tree model that keeps each node's IUnit when a cell is edited. It passes the edited text to
 * com as a "changed" attribute tagged with the unit's id. The model starts with no root, and
 * setCom must be called before any edit.
 */
package valravan.hyperpool;

import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class IModel extends DefaultTreeModel {

	private IElement com;

	public IModel() {
		super(null);
	}

	public void setCom(IElement com) {
		this.com = com;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object object) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		IUnit data = (IUnit) node.getUserObject();
		// The node keeps its original IUnit rather than being replaced by the edited String, so
		// renderers and casts elsewhere still see an IUnit.
		super.valueForPathChanged(path, data);
		try {
			// The text becomes bytes in the platform default charset; any failure, including a
			// null com, is only logged.
			com.setAttribute("changed", new ComData(((String) object).getBytes(), data.id));
		} catch (Exception error) {
			Start.logger.log(Level.SEVERE, error.getMessage(), error);
		}
	}

}
