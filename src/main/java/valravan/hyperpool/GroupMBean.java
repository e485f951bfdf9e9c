/*
 * Management view of a group: a line plus its list of child lines.
 */
package valravan.hyperpool;

import java.util.List;

public interface GroupMBean extends LineMBean {
	void setObjects(List<LineMBean> objects);

	List<LineMBean> getObjects();
}
