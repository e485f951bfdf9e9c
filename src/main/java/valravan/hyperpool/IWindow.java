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
 * Переопределение класса окна элемента группового ({MVC-word}model) представления, дополненное
 * кнопкой вызова окна.
 */
public class IWindow extends ILiteWindow implements ActionListener {
  /** Кнопка вызова окна. */
  private AbstractButton button;

  /**
   * Установка свойств окна представления и кнопки вызова окна.
   * @param b Кнопка вызова окна.
   * @param map Отображение открытых окон.
   * @param toolTip Дерево узлов, чьи окна открываются.
   */
  public IWindow(Container component, String theme,  Reader reader, JMenuItem mb, AbstractButton b,
                 Map<Object, Window> map, JTree toolTip, Component image, Image application,
                 String suffix, PopupMenu popup, boolean debug, JMenuItem localeMB,
                 JMenuItem includeMB) {
    super(component, theme, reader, mb, map, toolTip, image, application, suffix, popup, debug,
        localeMB, includeMB);
    button = b;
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
