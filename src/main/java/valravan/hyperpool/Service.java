package valravan.hyperpool;

import java.beans.Transient;

public class Service extends Element implements ServiceMBean {
	private transient ElementMBean element;

	public void setElement(final ElementMBean lmnt) {
		element = lmnt;
	}

	@Transient
	public ElementMBean getElement() {
		return element;
	}
}
