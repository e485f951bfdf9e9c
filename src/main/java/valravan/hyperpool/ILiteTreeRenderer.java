/*
 * Renders each row of an ILiteTree. It swaps the look's selected and unselected colors. Rows whose
 * unit is an IGroup or IEmpty get an empty placeholder. Every other unit shows in bold with the
 * service icon.
 */
package valravan.hyperpool;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class ILiteTreeRenderer extends DefaultTreeCellRenderer {

	protected Icon iconService;
	/**
	 * One shared blank component stands in for every IGroup or IEmpty row, so those rows draw
	 * nothing.
	 */
	private static final Component COMPONENT_EMPTY = new Canvas();

	ILiteTreeRenderer() {
		super();
		iconService = UIManager.getIcon("serviceIcon");
		// Unselected rows take the selection colors and selected rows take the plain text colors,
		// matching the inverted background set in ILiteTree.
		setTextNonSelectionColor(UIManager.getColor("Tree.selectionForeground"));
		setTextSelectionColor(UIManager.getColor("Tree.textForeground"));
		setBackgroundNonSelectionColor(UIManager.getColor("Tree.selectionBackground"));
		setBackgroundSelectionColor(UIManager.getColor("Tree.textBackground"));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focused) {
		// The base call still sets text, icon and colors on this label before getComponent adjusts
		// or replaces it.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focused);
		// Every node must be a DefaultMutableTreeNode whose user object is an IUnit; anything else
		// fails the cast.
		return getComponent((IUnit) ((DefaultMutableTreeNode) value).getUserObject());
	}

	protected Component getComponent(IUnit unit) {
		if (unit instanceof IGroup || unit instanceof IEmpty) return COMPONENT_EMPTY;
		setFont(getFont().deriveFont(Font.BOLD));
		setIcon(iconService);
		return this;
	}
	
}
