/*
 * Entry point for attribute changes that carry the caller's source ID.
 */
package valravan.hyperpool;

public interface ElementMBean {
	String INIT = "init";

	void setAttribute(String name, long sourceID, Object value) throws Exception;
}
