package valravan.hyperpool;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Переопределение стандартного класса дерева для инициализации своей отрисовки.
 */
public class ITree extends ILiteTree {

  public ITree(TreeModel model) {
    super(model);
  }

  @Override
  public TreeCellRenderer getCellRenderer() {
    // Every call returns a new renderer.
    return new ITreeRenderer();
  }
}
