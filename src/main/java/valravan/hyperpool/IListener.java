package valravan.hyperpool;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Listener of the dialog.
 */

public class IListener extends WindowAdapter {

  /**
   * Container of dialog compoment.
   */
  private Container container;

  /**
   * Dialog component.
   */
  private Component component;

  /**
   * Title of the dialog.
   */
  private String name;

  /**
   * Dialogs' map.
   */
  private Map<Object, Object> map;

  /**
   * Menu item.
   */
  private JMenuItem menu;

  /**
   * Dialogs' list.
   */
  private List<Object> list;

  /**
   * Project tree.
   */
  private JTree tree;

  /**
   * Constructor.
   * @param container  Container of dialog compoment.
   * @param component  Dialog component.
   * @param name       Title of the dialog.
   * @param map        Dialogs' map.
   * @param menu       Menu item for dialog.
   * @param list       Dialogs' list.
   * @param tree       Project tree.
   */
  public IListener(Container container,
                   Component component,
                   String name,
                   Map<Object, Object> map,
                   JMenuItem menu,
                   List<Object> list,
                   JTree tree) {
    this.container = container;
    this.component = component;
    this.name = name;
    this.map = map;
    this.menu = menu;
    this.list = list;
    this.tree = tree;
  }

  /**
   * Listener close.
   */
  public void windowClosed(WindowEvent e) {
    // The dialog's component goes back into the card container under its title.
    container.add(name, component);
    Object resource = map.remove(name);
    // The menu item stays enabled only while some dialog remains in the map.
    if(map.size() == 0) menu.setEnabled(false);
    list.remove(resource);
    // Setting the same path again fires no event, so the selection is cleared first. Restoring it
    // makes the selection listeners show the restored card.
    TreePath selectionPath = tree.getSelectionPath();
    tree.setSelectionPath(null);
    tree.setSelectionPath(selectionPath);
  }
}
