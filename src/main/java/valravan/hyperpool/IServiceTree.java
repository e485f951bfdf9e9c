package valravan.hyperpool;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Переопределение стандартного класса дерева выбора визуального представления MVC.
 */
public class IServiceTree extends JTree {
  /**
   * Переопределение стандартного класса дерева выбора визуального представления MVC.
   * @param root корень дерева.
   */
  public IServiceTree(TreeNode root) { super(root); }

  /**
   * Переопределенный метод обновления внешнего вида дерева с установкой отрисовки узлов.
   */
  @Override
  public void updateUI() {
    super.updateUI();
    // A new renderer is set after the base call on every look-and-feel change, so it uses the
    // current theme.
    setCellRenderer(new IMenuTreeRenderer("menuServiceIcon"));
  }
}
