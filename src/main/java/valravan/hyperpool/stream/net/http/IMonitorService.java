/*
 * Mirrors monitored transfers into a Swing tree. Under the root sits one node per client, holding
 * MonitorItem leaves either directly or under host nodes. currentNotification adds a list of
 * items, while otherNotification adds, moves, marks or removes one item according to its type
 * string. Pressing the close button walks the selected subtree and sends BREAK with each item's
 * hash code. All changes go through the DefaultTreeModel so the tree repaints.
 */
package valravan.hyperpool.stream.net.http;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;

public class IMonitorService extends IService implements MonitorServiceMBean, TreeSelectionListener,
                                                         ActionListener                                {

    private JTree tree;
    private JButton buttonClose;
    private DefaultTreeModel model;
    private DefaultMutableTreeNode root;

    /**
     * The tree must already use a DefaultTreeModel with a DefaultMutableTreeNode root; the close
     * button starts disabled until valueChanged sees a selection.
     */
    public IMonitorService(String name, JTree tree, JButton buttonClose) {
        super(MonitorServiceMBean.class, name);
        this.tree = tree;
        this.buttonClose = buttonClose;
        model = (DefaultTreeModel)tree.getModel();
        root = (DefaultMutableTreeNode)model.getRoot();
        tree.addTreeSelectionListener(this);
        buttonClose.setEnabled(false);
        buttonClose.addActionListener(this);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        // Any selected node enables closing except a root with no children, which would send
        // nothing.
        buttonClose.setEnabled(node != null && (node != root || node.getChildCount() > 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        close((DefaultMutableTreeNode)tree.getLastSelectedPathComponent());
    }

    /**
     * Children are closed depth-first before the node itself, so closing a client or host reaches
     * every item below it; nodes whose user object is not a MonitorItem send nothing themselves.
     */
    private void close(DefaultMutableTreeNode current) {
        for(int i = 0; i < current.getChildCount(); i++)
            close((DefaultMutableTreeNode)current.getChildAt(i));
        Object object = current.getUserObject();
        if(object instanceof MonitorItem)
            try {
                // Each failure is logged and the walk continues with the remaining nodes.
                setAttribute(BREAK, ((MonitorItem) object).hashCode());
            } catch (Exception ex) {
                Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
    }

    @Override
    public void currentNotification(String type, Object object) {
        // The list must hold only MonitorItem objects, and the type argument is not checked. Each
        // missing client or host node is appended and its parent path expanded, so new nodes show.
        for(Object element : (List<Object>)object) {
            DefaultMutableTreeNode node = getNode(root, ((MonitorItem)element).client);
            if(node == null) {
                node = new DefaultMutableTreeNode(((MonitorItem) element).client);
                model.insertNodeInto(node, root, root.getChildCount());
                tree.expandPath(new TreePath(root.getPath()));
            }
            if(((MonitorItem)element).host == null) {
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
                model.insertNodeInto(child, node, node.getChildCount());
                tree.expandPath(new TreePath(node.getPath()));
            } else {
                DefaultMutableTreeNode old = node;
                node = getNode(old, ((MonitorItem)element).host);
                if(node == null) {
                    node = new DefaultMutableTreeNode(((MonitorItem) element).host);
                    model.insertNodeInto(node, old, old.getChildCount());
                    tree.expandPath(new TreePath(old.getPath()));
                }
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
                model.insertNodeInto(child, node, node.getChildCount());
                tree.expandPath(new TreePath(node.getPath()));
            }
        }
    }

    @Override
    public void otherNotification(String type, Object object) {
        // A client event appends the item directly under its client node, as for a hostless item
        // in currentNotification.
        if(type.equals("client")) {
            DefaultMutableTreeNode node = getNode(root, ((MonitorItem)object).client);
            if(node == null) {
                node = new DefaultMutableTreeNode(((MonitorItem) object).client);
                model.insertNodeInto(node, root, root.getChildCount());
                tree.expandPath(new TreePath(root.getPath()));
            }
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(object);
            model.insertNodeInto(child, node, node.getChildCount());
            tree.expandPath(new TreePath(node.getPath()));
        } else if(type.equals("open")) {
            DefaultMutableTreeNode node = getNode(root, ((MonitorItem)object).client);
            if(node == null)
                return;
            DefaultMutableTreeNode current = getNode(node, object);
            if(current == null)
                return;
            if(((MonitorItem)object).host == null) {
                current.setUserObject(object);
                model.nodeChanged(current);
            } else {
                model.removeNodeFromParent(current);
                DefaultMutableTreeNode host = getNode(node, ((MonitorItem) object).host);
                if(host == null) {
                    host = new DefaultMutableTreeNode(((MonitorItem) object).host);
                    model.insertNodeInto(host, node, node.getChildCount());
                    tree.expandPath(new TreePath(node.getPath()));
                }
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(object);
                model.insertNodeInto(child, host, host.getChildCount());
                tree.expandPath(new TreePath(host.getPath()));
            }
        } else if(type.equals("end")) {
            DefaultMutableTreeNode node = getNode(root, ((MonitorItem)object).client);
            if(node == null)
                return;
            if(((MonitorItem)object).host == null) {
                DefaultMutableTreeNode delete = getNode(node, object);
                if(delete == null)
                    return;
                ((MonitorItem)delete.getUserObject()).name = null;
                model.nodeChanged(delete);
            } else {
                DefaultMutableTreeNode host = getNode(node, ((MonitorItem) object).host);
                if(host == null)
                    return;
                DefaultMutableTreeNode delete = getNode(host, object);
                if(delete == null)
                    return;
                model.removeNodeFromParent(delete);
                if(host.getChildCount() == 0)
                    model.removeNodeFromParent(host);
                ((MonitorItem) object).name = null;
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(object);
                model.insertNodeInto(child, node, node.getChildCount());
                tree.expandPath(new TreePath(node.getPath()));
            }
        } else {
            DefaultMutableTreeNode node = getNode(root, ((MonitorItem)object).client);
            if(node == null)
                return;
            DefaultMutableTreeNode child = getNode(node, object);
            if(child == null) {
                DefaultMutableTreeNode host = getNode(node, ((MonitorItem)object).host);
                if(host == null)
                    return;
                child = getNode(host, object);
                if(child == null)
                    return;
                model.removeNodeFromParent(child);
                if(host.getChildCount() == 0)
                    model.removeNodeFromParent(host);
            } else
                model.removeNodeFromParent(child);
            if(node.getChildCount() == 0)
                model.removeNodeFromParent(node);
        }
    }

    /**
     * Scans children from last to first, comparing user objects with equals, and returns the first
     * match or null; each child needs a non-null user object.
     */
    private DefaultMutableTreeNode getNode(DefaultMutableTreeNode parent, Object object) {
        for(int i = parent.getChildCount() - 1; i >= 0; i--) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(i);
            if(child.getUserObject().equals(object))
                return child;
        }
        return null;
    }
}
