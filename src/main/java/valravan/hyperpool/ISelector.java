package valravan.hyperpool;

import java.util.logging.Level;

/**
 * Переопределение класса управляющего узла группового (MVC controller)
 * представления. Управляющий узел - узел, дополнительно содержащий управляющий элемент
 * SelectorMBean.
 */
public class ISelector extends IElement implements SelectorMBean {
  /** Групповое представление, управляющим которым является узел. */
  private GroupMBean group;

  public ISelector(Class<?> cls, String name) { super(cls, name); }

  public void setGroup(GroupMBean group) { this.group = group; }

  public GroupMBean getGroup() { return group; }

  /**
   * Errors from setting attribute "def" are logged and not thrown.
   */
  public void setDef(int i) {
    try { setAttribute("def", i); } catch (Exception e) { Start.logger.log(Level.SEVERE, e.getMessage(), e); }
  }

  /**
   * Added and removed notifications are ignored here.
   */
  public void added(int i) { }

  public void removed(int i) { }

  /**
   * Reads straight from melement, which must implement SelectorMBean.
   */
  public int getDef() { return ((SelectorMBean) melement).getDef(); }
}
