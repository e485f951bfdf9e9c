package valravan.hyperpool.stream;

/**
 * Manager's side of a list selector with a table of routing values. The list model gives the
 * group's lines for the table's line column; both models are bound to this selector.
 */
public class IValSelector extends IListSelector implements ValSelectorMBean {

	private ISelectorListModel listModel;
	protected ISelectorModel model;

	public IValSelector(Class<?> cl, String id, ISelectorListModel listModel, ISelectorModel model) {
		super(cl, id);
		this.listModel = listModel;
		this.model = model;
		listModel.selector = this;
		model.selector = this;
	}

	public void added(int i) {
		super.added(i);
		listModel.insert(i);
		model.fireTableDataChanged();
	}

	public void removed(int i) {
		super.removed(i);
		listModel.remove(i);
		model.fireTableDataChanged();
	}

	/**
	 * The answer to "init" carries the list; it and the default are shown as if another manager
	 * had sent them.
	 */
	public void currentNotification(String attr, Object value) {
		if (attr.equals(INIT)) {
			otherNotification(LIST, value);
			otherNotification("def", getDef());
		}
	}

	public void otherNotification(String attr, Object value) {
		if (attr.equals(LIST)) {
			model.fireTableDataChanged();
		}
	}
}
