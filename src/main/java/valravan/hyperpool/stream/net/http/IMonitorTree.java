/*
 * JTree that draws its nodes with IMonitorRenderer, building a fresh renderer on every
 * getCellRenderer call.
 */
package valravan.hyperpool.stream.net.http;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public class IMonitorTree extends JTree {

    public IMonitorTree(TreeNode root) {
        super(root);
    }

    @Override
    public TreeCellRenderer getCellRenderer() {
        return new IMonitorRenderer();
    }
}
