/*
 * Line that also owns an ordered list of child lines; @Transient keeps that list out of java.beans
 * encoding.
 */
package valravan.hyperpool;

import java.util.ArrayList;
import java.util.List;

public class Group extends Line implements GroupMBean {
    private List<LineMBean> objects = new ArrayList<LineMBean>();

    public void setObjects(final List<LineMBean> objects) {
        this.objects = objects;
    }

    @java.beans.Transient
    public List<LineMBean> getObjects() {
        return objects;
    }
}
