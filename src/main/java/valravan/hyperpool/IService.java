package valravan.hyperpool;

/**
 * Переопределение класса элементарной единицы группового (MVC model) представления - службы.
 */
public class IService extends IElement implements ServiceMBean {
  /** Элемент, владельцем которого является служба. */
  private ElementMBean element;

  public IService(Class<?> cls, String name) { super(cls, name); }

  /**
   * The owning element. It is null until set.
   */
  public void setElement(ElementMBean element) { this.element = element; }

  public ElementMBean getElement() { return element; }
}
