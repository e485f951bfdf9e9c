/*
 * A selector's bean view: its group, its default line, and notices of inserted and removed lines.
 */
package valravan.hyperpool;

public interface SelectorMBean extends ElementMBean {
	void setGroup(GroupMBean group);

	GroupMBean getGroup();

	void setDef(int def);

	int getDef();

	void added(int i);

	void removed(int i);
}
