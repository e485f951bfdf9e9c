package valravan.hyperpool;

public class ILine extends IUnit implements LineMBean {
	private String name;
	private Object object;

	public void setName(final String nm) {
		name = nm;
	}

	public String getName() {
		return name;
	}

	public void setObject(final Object obj) {
		object = obj;
	}

	public Object getObject() {
		return object;
	}

	public String toString() {
		return name;
	}
}
