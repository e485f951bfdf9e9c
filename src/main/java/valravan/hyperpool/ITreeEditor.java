/*
 * Provides the in-place editor for the user-model tree. The editor's icon and font style depend on
 * the class of the edited node's user object, using the same mapping as ITreeRenderer.
 */
package valravan.hyperpool;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Переопределение стандартного класса редактора дерева пользовательской модели.
 */
public class ITreeEditor extends DefaultTreeCellEditor {
  /** Иконки стандартного представления. */
  private Icon iconProject, iconService, iconGroup, iconLine, iconSelector;
  /** Отступ левее редактируемых строк. */
  private int indent;

  ITreeEditor(int indent) {
    // Both the tree and the renderer are passed as null; the tree actually being edited arrives
    // with each call to getTreeCellEditorComponent.
    super(null, null);
    this.indent = indent;
    iconProject = UIManager.getIcon("projectIcon");
    iconService = UIManager.getIcon("serviceIcon");
    iconGroup = UIManager.getIcon("groupIcon");
    iconLine = UIManager.getIcon("lineIcon");
    iconSelector = UIManager.getIcon("selectorIcon");
  }

  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
    Component c = super.getTreeCellEditorComponent(tree, value, selected, expanded, leaf, row);
    // This cast requires every node in the tree to be a DefaultMutableTreeNode.
    Object object = ((DefaultMutableTreeNode) value).getUserObject();
    if (object instanceof IProject) {
      editingIcon = iconProject;
      c.setFont(c.getFont().deriveFont(Font.BOLD));
    } else if (object instanceof IGroup) {
      editingIcon = iconGroup;
      c.setFont(c.getFont().deriveFont(Font.BOLD | Font.ITALIC));
    } else if (object instanceof ILine) {
      editingIcon = iconLine;
      c.setFont(c.getFont().deriveFont(Font.ITALIC));
    } else if (object instanceof IService) {
      editingIcon = iconService;
      c.setFont(c.getFont().deriveFont(Font.PLAIN));
    } else {
      // Any user object that is not a project, group, line or service gets the selector icon.
      editingIcon = iconSelector;
      c.setFont(c.getFont().deriveFont(Font.PLAIN));
    }
    // The offset places the text field just past the icon. With an indent of 4 and a 16-pixel
    // icon, it starts at 20. If the theme has no icon for this key, the offset set by the base
    // class is kept.
    if (editingIcon != null) offset = indent + editingIcon.getIconWidth();
    return c;
  }
}
