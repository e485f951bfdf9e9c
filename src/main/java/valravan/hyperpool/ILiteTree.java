/*
 * Extends JTree with a look tuned for Nimbus. updateUI inverts the selection look through per-tree
 * Nimbus overrides and paints the tree in the selection background. It then walks the model so
 * that each IElement user object refreshes its own UI. The root row is kept expanded. Every call
 * to getCellRenderer or getCellEditor builds a fresh ILiteTreeRenderer or ITreeEditor. The editor
 * borrows the renderer's icon-text gap.
 */
package valravan.hyperpool;

import javax.swing.Painter;

import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ILiteTree extends JTree {

	public ILiteTree(TreeModel model) {
		super(model);
	}

	@Override
	public void updateUI() {
		try {
			// Fills a selected or focused cell with the plain text background, so the row
			// highlight matches the unselected colors used by ILiteTreeRenderer.
			Painter painter = new Painter<JComponent>() {
				@Override
				public void paint(Graphics2D g, JComponent c, int w, int h) {
					g.setColor(UIManager.getColor("Tree.textBackground"));
					g.fillRect(0, 0, w, h);
				}
			};
			UIDefaults defaults = new UIDefaults();
			// swap the enabled and selected icon painters
			Object iconPainter = UIManager.get("Tree[Enabled].collapsedIconPainter");
			defaults.put("Tree[Enabled].collapsedIconPainter", UIManager.get("Tree[Enabled+Selected].collapsedIconPainter"));
			defaults.put("Tree[Enabled+Selected].collapsedIconPainter", iconPainter);
			iconPainter = UIManager.get("Tree[Enabled].expandedIconPainter");
			defaults.put("Tree[Enabled].expandedIconPainter", UIManager.get("Tree[Enabled+Selected].expandedIconPainter"));
			defaults.put("Tree[Enabled+Selected].expandedIconPainter", iconPainter);
			// The three selected or focused cell states share one painter, so no cell state keeps
			// the look's own highlight.
			defaults.put("Tree:TreeCell[Enabled+Selected].backgroundPainter", painter);
			defaults.put("Tree:TreeCell[Focused+Selected].backgroundPainter", painter);
			defaults.put("Tree:TreeCell[Enabled+Focused].backgroundPainter", painter);
			// Nimbus reads this client property when the UI delegate is installed, so it must be
			// set before super.updateUI below.
			putClientProperty("Nimbus.Overrides", defaults);
		} catch (NoClassDefFoundError error) {
			// Nimbus painter classes are not available
		}
		super.updateUI();
		// The tree background uses the selection color because ILiteTreeRenderer also swaps the
		// selected and unselected colors.
		setBackground(UIManager.getColor("Tree.selectionBackground"));
		// updateUI can run before any model is set, so there may be nothing to walk yet.
		if(treeModel == null) return;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		if(root != null) updateUI(root);
	}

	/**
	 * Visits children before their parent, recursing through the whole tree; it assumes every node
	 * is a DefaultMutableTreeNode.
	 */
	private void updateUI(DefaultMutableTreeNode node) {
		for (int i = 0; i < node.getChildCount(); i ++) {
			updateUI((DefaultMutableTreeNode) node.getChildAt(i));
		}
		Object object = node.getUserObject();
		if(object instanceof IElement) ((IElement) object).updateUI();
	}

	@Override
	protected void setExpandedState(TreePath path, boolean state) {
		// Any collapse request for the root path becomes an expand, so the root can never be
		// collapsed.
		state = new TreePath(treeModel.getRoot()).equals(path) ? true : state;
		super.setExpandedState(path, state);
	}

	@Override
	public TreeCellEditor getCellEditor() {
		// The cast holds because ILiteTreeRenderer extends DefaultTreeCellRenderer, which is a
		// JLabel.
		return new ITreeEditor(((JLabel) getCellRenderer()).getIconTextGap());
	}

	@Override
	public TreeCellRenderer getCellRenderer() {
		return new ILiteTreeRenderer();
	}
	
}
