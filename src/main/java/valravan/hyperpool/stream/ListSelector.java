package valravan.hyperpool.stream;

import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.GroupMBean;

/**
 * Keeps one value list for each line of the group; getIndex gives the line whose list holds a
 * value, else the default line. It routes nowhere itself: subclasses pick the line.
 */
public class ListSelector extends Selector implements ListSelectorMBean {

    private List<List<Object>> list;

    public List<List<Object>> getListRoot() {
        return new ArrayList<List<Object>>();
    }

    public List<Object> getListObject() {
        return new ArrayList<Object>();
    }

    public List<List<Object>> getList() {
        if (list == null)
            list = getListRoot();
        return list;
    }

    public void setList(List<List<Object>> list) {
        this.list = list;
    }

    public int getIndex(Object object) {
        List<List<Object>> list = getList();
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).contains(object))
                return i;
        return getDef();
    }

    public void setListAttribute(long id, List<List<Object>> list) throws Exception {
        setList(list);
        super.setAttribute(LIST, id, list);
    }

    /**
     * A group with more lines than lists gets an empty list for each line that has none.
     */
    @Override
    public void setGroup(GroupMBean group) {
        super.setGroup(group);
        if (group != null)
            for (int i = getList().size(); i < group.getObjects().size(); i++)
                getList().add(getListObject());
    }

    @Override
    public void added(int i) {
        getList().add(i, getListObject());
        super.added(i);
    }

    @Override
    public void removed(int i) {
        getList().remove(i);
        super.removed(i);
    }

    /**
     * "init" is answered with the list.
     */
    @Override
    public void setAttribute(String name, Object value) throws Exception {
        super.setAttribute(name, name.equals(INIT) ? getList() : value);
    }
}
