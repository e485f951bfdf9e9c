/*
 * Selector whose list operations delegate to melement as a ListSelectorMBean. setList passes this
 * selector's ID.
 */
package valravan.hyperpool.stream;

import java.util.List;
import java.util.logging.Level;

import valravan.hyperpool.ISelector;
import valravan.hyperpool.Start;

public abstract class IListSelector extends ISelector implements ListSelectorMBean {
	public IListSelector(Class<?> cl, String id) {
		super(cl, id);
	}
	public List<List<Object>> getList() {
		return ((ListSelectorMBean) melement).getList();
	}


	/**
	 * Failures are logged at SEVERE and swallowed, so callers get no signal that the list was not
	 * set.
	 */
	public void setList(List<List<Object>> list) {
		try {
			setListAttribute(ID, list);
		} catch (Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	public int getIndex(Object object) {
		return ((ListSelectorMBean) melement).getIndex(object);
	}
	public void setListAttribute(long ID, List<List<Object>> list) throws Exception {
		((ListSelectorMBean) melement).setListAttribute(ID, list);
	}
}
