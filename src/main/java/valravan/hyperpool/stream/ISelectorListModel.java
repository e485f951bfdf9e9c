/*
 * A combo box model over the lines of the bound selector's group, read anew from the group on each
 * call; IValSelector calls insert and remove after its group changes so that views refresh.
 */
package valravan.hyperpool.stream;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import valravan.hyperpool.ISelector;

/**
 * The lines of a selector's group, for a combo box.
 */
@SuppressWarnings("serial")
public class ISelectorListModel extends AbstractListModel implements ComboBoxModel {

    public ISelector selector;
    private Object selected;

    public int getSize() {
        // With no selector bound, the list is empty.
        return selector == null ? 0 : selector.getGroup().getObjects().size();
    }

    public Object getElementAt(int i) {
        return selector.getGroup().getObjects().get(i);
    }

    public Object getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(Object item) {
        selected = item;
        // The indices -1 and -1 report a change of the selection rather than of the items.
        fireContentsChanged(this, -1, -1);
    }

    public void insert(int i) {
        fireIntervalAdded(this, i, i);
    }

    public void remove(int i) {
        fireIntervalRemoved(this, i, i);
    }
}
