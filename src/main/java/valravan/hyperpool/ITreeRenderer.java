/*
 * Renders a tree row by setting this renderer's icon and font style from the unit's type, then
 * returns the renderer itself. Services and all other non-project, non-group, non-line units also
 * get their path as a tooltip.
 */
package valravan.hyperpool;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Переопределение стандартного класса отрисовки дерева пользовательской модели для установки
 * иконок и шрифтов узлов по их типу.
 */
class ITreeRenderer extends ILiteTreeRenderer {
  /** Иконки узлов древовидной структуры проекта. */
  private Icon iconProject, iconGroup, iconLine, iconSelector;

  ITreeRenderer() {
    iconProject = UIManager.getIcon("projectIcon");
    iconGroup = UIManager.getIcon("groupIcon");
    iconLine = UIManager.getIcon("lineIcon");
    iconSelector = UIManager.getIcon("selectorIcon");
  }

  protected Component getComponent(IUnit unit) {
    if (unit instanceof IProject) {
      setIcon(iconProject);
      setFont(getFont().deriveFont(Font.BOLD));
    } else if (unit instanceof IGroup) {
      setIcon(iconGroup);
      setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
    } else if (unit instanceof ILine) {
      setIcon(iconLine);
      setFont(getFont().deriveFont(Font.ITALIC));
    } else if (unit instanceof IService) {
      setIcon(iconService);
      setFont(getFont().deriveFont(Font.PLAIN));
      // Services and selector-type units show their path as a tooltip, so rows with the same name
      // can be told apart.
      setToolTipText(unit.getPath());
    } else {
      setIcon(iconSelector);
      setFont(getFont().deriveFont(Font.PLAIN));
      setToolTipText(unit.getPath());
    }
    return this;
  }
}
