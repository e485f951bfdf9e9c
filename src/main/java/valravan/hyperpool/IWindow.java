package valravan.hyperpool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Переопределение класса окна элемента группового (MVC model) представления, дополненное
 * кнопкой вызова окна.
 */
public class IWindow extends ILiteWindow implements ActionListener {
  /** Кнопка вызова окна. */
  private AbstractButton button;

  /**
   * Установка свойств окна представления и кнопки вызова окна.
   * @param button Кнопка вызова окна.
   * @param map Отображение открытых окон.
   * @param tree Дерево узлов, чьи окна открываются.
   */
  public IWindow(Container container, String resource,  Reader reader, JMenuItem menu, AbstractButton button,
                 Map<Object, Window> map, JTree tree, Component component, Image image,
                 String tip, PopupMenu menuTray, boolean hidden, JMenuItem menuShow,
                 JMenuItem menuExit) {
    super(container, resource, reader, menu, map, tree, component, image, tip, menuTray, hidden,
        menuShow, menuExit);
    this.button = button;
    button.addActionListener(this);
    // The button starts disabled and then follows setEnabled.
    button.setEnabled(false);
  }

  /**
   * Вызов окна по кнопке, иначе закрытие окна выбранного узла.
   * @param ae Событие нажатия.
   */
  public void actionPerformed(ActionEvent ae) {
    // Only this window's button opens the window. Any other source closes the window of the
    // selected node.
    if (ae.getSource() == button) try {
      window();
    } catch (Exception e) {
      Start.logger.log(Level.SEVERE, e.getMessage(), e);
    }
    else {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
      // With no selection there is nothing to close.
      if (node == null) return;
      // Open windows are keyed by the decimal string of the user object's hash code, so hash 42
      // gives key "42".
      Window window = map.get(String.valueOf(node.getUserObject().hashCode()));
      if (window != null) window.dispose();
    }
  }

  /**
   * Установка доступности окна и кнопки вызова.
   * @param flag ИСТИНА — доступно.
   */
  protected void setEnabled(boolean flag) {
    super.setEnabled(flag);
    button.setEnabled(flag);
  }
}
