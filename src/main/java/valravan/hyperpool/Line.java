package valravan.hyperpool;

import java.beans.Transient;
import java.io.Serializable;

public class Line implements LineMBean, Unit, Serializable {
	private String name;
	private transient Object object;

	public void setName(final String nm) {
		name = nm;
	}

	public String getName() {
		return name;
	}

	public void setObject(final Object obj) {
		object = obj;
	}

	@Transient
	public Object getObject() {
		return object;
	}

	public int getID() {
		return hashCode();
	}
}
