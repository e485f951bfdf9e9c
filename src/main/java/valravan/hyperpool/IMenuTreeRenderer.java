/*
 * Picks a tree row's icon from the node's place in the tree. The root shows no icon, nodes with no
 * children show the element icon named in the constructor, and all other nodes show the folder
 * icon.
 */
package valravan.hyperpool;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IMenuTreeRenderer extends DefaultTreeCellRenderer {

	private Icon iconElement;
	private Icon iconFolder;

	IMenuTreeRenderer(String iconElement) {
		super();
		this.iconElement = UIManager.getIcon(iconElement);
		this.iconFolder = UIManager.getIcon("folderIcon");
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
		// Uses the node's own child count through isLeaf, not the leaf argument, so a node with no
		// children gets the element icon even if the tree's model reports it differently.
		if(((DefaultMutableTreeNode) value).isRoot()) setIcon(null);
		else if(((DefaultMutableTreeNode) value).isLeaf()) setIcon(iconElement);
		else setIcon(iconFolder);
		return this;
	}
	
}
