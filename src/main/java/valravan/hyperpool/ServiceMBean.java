/*
 * A service's bean view: getting and setting the element it refers to.
 */
package valravan.hyperpool;

public interface ServiceMBean extends ElementMBean {
	void setElement(ElementMBean element);

	ElementMBean getElement();
}
