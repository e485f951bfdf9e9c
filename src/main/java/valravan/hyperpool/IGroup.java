package valravan.hyperpool;

import java.util.ArrayList;
import java.util.List;

/**
 * MBean implementation.
 * @see ILine
 */

public class IGroup
             extends ILine
             implements GroupMBean {

  /**
   * List of interchangeable lines.
   */
  private List<LineMBean> objects;

  /**
   * Constructor.
   */
  public IGroup() {
    super();
    objects = new ArrayList<LineMBean>();
  }

  /**
   * Sets the list of interchangeable lines.
   * @param objects New list.
   */
  public void setObjects(List<LineMBean> objects) {
    // The given list itself is kept, not a copy, so later changes by the caller show here.
    this.objects = objects;
  }

  /**
   * Returns the list of interchangeable lines.
   * @return List of interchangeable lines.
   */
  public List<LineMBean> getObjects() {
    return objects;
  }

}
