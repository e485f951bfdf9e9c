/*
 * An element that refers to another element; the reference is transient, so it is left out when
 * the element is written.
 */
package valravan.hyperpool;

import java.beans.Transient;

public class Service extends Element implements ServiceMBean {
	private transient ElementMBean element;

	public void setElement(final ElementMBean element) {
		this.element = element;
	}

	@Transient
	public ElementMBean getElement() {
		return element;
	}
}
