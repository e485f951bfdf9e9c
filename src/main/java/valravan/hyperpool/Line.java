/*
 * A serializable line of the model with a name and an object; the object is left out of Java
 * serialization and of the encoder's output.
 */
package valravan.hyperpool;

import java.beans.Transient;
import java.io.Serializable;

public class Line implements LineMBean, Unit, Serializable {
	private String name;
	private transient Object object;

	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setObject(final Object object) {
		this.object = object;
	}

	@Transient
	public Object getObject() {
		return object;
	}

	/**
	 * The id is Object's identity hash code, since neither this class nor Project overrides
	 * hashCode.
	 */
	public int getID() {
		return hashCode();
	}
}
