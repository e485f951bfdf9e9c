/*
 * Manager's side of a line: a tree node that holds a name and an object, and shows the name as its
 * label.
 */
package valravan.hyperpool;

public class ILine extends IUnit implements LineMBean {
	private String name;
	private Object object;

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setObject(final Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public String toString() {
		return name;
	}
}
