package valravan.hyperpool;

import java.awt.CardLayout;
import java.awt.Container;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* Manager of the card panels.
* Responsible for the display of the desired card of the divider panel.
* All actions are performed in callback methods - listeners.
* @see TreeSelectionListener
*/

public class ILiteManager implements TreeSelectionListener {

  /**
   * The container for the divider panel.
   */
  private Container container;

  /**
   * The layout manager of the container.
   */
  private CardLayout layout;

  /**
   * Constructor.
   * @param container  The container for the divider panel.
   */
  public ILiteManager(Container container) {
    this.container = container;
    layout = (CardLayout)container.getLayout();
  }

  /**
   * Show desired card panel.
   * Handler for a project tree.
   * @param e  TreeSelectionEvent.
   */
  public void valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode)((JTree)e.getSource()).getLastSelectedPathComponent();
    if(node == null) return;
    Object uObject = node.getUserObject();
    // Groups and IEmpty units keep whatever card is already shown.
    if(uObject instanceof IGroup) return;
    if(uObject instanceof IEmpty) return;
    show(uObject);
  }

  /**
   * Show the card panel of an object.
   * @param object GUI object.
   */
  protected void show(Object object) {
    // Cards are named by the decimal hashCode of their object, e.g. 12345 gives "12345", so panels
    // must be added under that name.
    layout.show(container, String.valueOf(object.hashCode()));
  }
}
