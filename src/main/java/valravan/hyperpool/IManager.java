/*
 * Extends ILiteManager so that selecting a tree node passes that node's user object to show. The
 * tree is taken from the event source, so one manager can serve any tree it listens to.
 */
package valravan.hyperpool;

import java.awt.Container;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public class IManager extends ILiteManager {

	public IManager(Container container) {
		super(container);
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) event.getSource()).getLastSelectedPathComponent();
		// An empty selection yields null and shows nothing.
		if(node != null) show(node.getUserObject());
	}
	
}
