/*
 * A selector element with a group of lines and def, the index of its default line, which added and
 * removed shift so it names the same line.
 */
package valravan.hyperpool;

import java.beans.Transient;

public class Selector extends Element implements SelectorMBean {
	private transient GroupMBean group;
	private int def;

	public void setGroup(final GroupMBean group) {
		this.group = group;
	}

	@Transient
	public GroupMBean getGroup() {
		return group;
	}

	public void setDef(final int i) {
		def = i;
	}

	public int getDef() {
		return def;
	}

	/**
	 * Example: with def 2, a line inserted at 1 or 2 makes def 3.
	 */
	public void added(final int i) {
		if (def >= i) {
			def++;
		}
	}

	public void removed(final int i) {
		if (def > i) {
			def--;
		}
	}

	public void setAttribute(final String name, final Object value) throws Exception {
		if (name.equals("def")) {
			setDef(((Integer) value).intValue());
		}
		super.setAttribute(name, value);
	}
}
