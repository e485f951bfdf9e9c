package valravan.hyperpool;

import java.awt.Component;
import java.awt.Container;

import javax.management.MBeanServerConnection;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Main editor.
 * Manager of the project.
 * @see AbstractEditor
 */

public class ILiteEditor extends AbstractEditor {

  /**
   * Project tree.
   */
  protected JTree tree;

  /**
   * Model of the tree.
   */
  protected DefaultTreeModel model;

  /**
   * IReader.
   */
  protected IReader reader;

  /**
   * Parent container of the main editor.
   */
  protected Container container;

  /**
   * Data of a unit.
   */
  private ComData data;

  /**
   * MBeanServerConnection.
   */
  private MBeanServerConnection mbsc;

  /**
   * Constructor.
   * @param tree      Project tree.
   * @param reader    IReader.
   * @param container Container of the panels.
   */
  public ILiteEditor(JTree tree,
                     IReader reader,
                     Container container) {
    this.tree = tree;
    model = (DefaultTreeModel)tree.getModel();
    this.reader = reader;
    this.container = container;
  }

  /**
   * Put unit.
   * @param unit  Putted unit.
   * @exception Exception  On failure.
   */
  public void put(IUnit unit) throws Exception {
    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(unit);
    // The id comes from the data stored by set(), so set must run before any put.
    unit.id = data.get();
    if(unit instanceof IElement)
      ((IElement)unit).connect(mbsc);
    // With no current node, the new unit becomes the root. Otherwise it is inserted at the
    // inherited parent and index as they stand after super.put.
    if(node == null)
      model.setRoot(newNode);
    else {
      super.put(unit);
      model.insertNodeInto(newNode, parent, index);
      // Expands the root row so the first level of children becomes visible.
      if(parent == model.getRoot()) tree.expandRow(0);
    }
    // The new node becomes current, and its id maps to it for later lookups.
    node = newNode;
    map.put(unit.id, newNode);
  }

  /**
   * Disconnect the units of a subtree.
   * @param node  DefaultMutableTreeNode.
   * @exception Exception  On failure.
   */
  private void stop(DefaultMutableTreeNode node) throws Exception {
    // Children are stopped first, so the whole subtree is disconnected and unmapped before its
    // root.
    for(int i = 0; i < node.getChildCount(); i++)
      stop((DefaultMutableTreeNode)node.getChildAt(i));
    IUnit unit = (IUnit)node.getUserObject();
    if(unit instanceof IElement)
      ((IElement)unit).disconnect();
    map.remove(unit.id);
  }

  /**
   * Stop the operation of editor.
   * @exception Exception  On failure.
   */
  public void stop() throws Exception {
    if(model.getRoot() != null) {
      stop((DefaultMutableTreeNode)model.getRoot());
      model.setRoot(null);
    }
    super.stop();
  }

  /**
   * Connect to MBeanServer.
   * @param mbsc  MBeanServerConnection.
   */
  void connect(MBeanServerConnection mbsc) {
    this.mbsc = mbsc;
  }

  /**
   * Set notification data.
   * @param data      IData.
   * @param isCurrent true-yes/false-no.
   * @exception Exception  On failure.
   */
  void set(ComData data, boolean isCurrent)
       throws Exception {
    this.data = data;
    // An id with no entry leaves node null, so the next put creates a new root.
    node = map.get(data.currentID);
    reader.getObject(data.b);
  }

  /**
   * Remove unit.
   * @param id    ID of the removed unit.
   * @exception Exception  On failure.
   */
  void remove(int id)
       throws Exception {
    node = map.get(id);
    remove();
    stop(node);
    DefaultMutableTreeNode selectedNode =
      node == tree.getLastSelectedPathComponent() ?  parent: (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    // Selecting the removed node first makes its card the visible one, so the loop below removes
    // that card.
    tree.setSelectionPath(new TreePath(node.getPath()));
    for(Component c: container.getComponents()) {
      if(c.isVisible()) {
        container.remove(c);
        break;
      }
    }
    model.removeNodeFromParent(node);
    // Stays null when nothing was selected, and then no selection is restored.
    if(selectedNode != null)
      tree.setSelectionPath(new TreePath(selectedNode.getPath()));
  }

  /**
   * Change the name of unit.
   * @param data      IData.
   */
  void changed(ComData data) {
    DefaultMutableTreeNode node =
      map.get(data.currentID);
    ((LineMBean)node.getUserObject()).setName(new String(data.b));
    model.nodeChanged(node);
  }

  /**
   * Move services/lines UP|DOWN.
   * @param node  Moved node.
   * @param target Replaced node.
   */
  protected void move(DefaultMutableTreeNode node,
                      DefaultMutableTreeNode target) {
    this.node = node;
    remove();
    // A selection must exist here, because its path is restored at the end.
    DefaultMutableTreeNode selectedNode =
      (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    model.removeNodeFromParent(this.node);
    this.node = target;
    // The position is worked out relative to target, and the moved node is reinserted there.
    super.put(node.getUserObject());
    model.insertNodeInto(node, parent, index);
    tree.setSelectionPath(new TreePath(selectedNode.getPath()));
  }

  /**
   * Select current node.
   * @exception Exception On failure.
   */
  public void select() throws Exception {
    tree.setSelectionPath(new TreePath(node.getPath()));
  }

}
