package valravan.hyperpool.stream;

import java.util.List;

import valravan.hyperpool.SelectorMBean;

/**
 * A selector that routes by value lists, one list for each line of its group.
 */
public interface ListSelectorMBean extends SelectorMBean {
    /**
     * Attribute name under which a new list is sent.
     */
    String LIST = "list";

    List<List<Object>> getList();

    void setList(List<List<Object>> list);

    int getIndex(Object object);

    void setListAttribute(long id, List<List<Object>> list) throws Exception;
}
