/*
 * Concrete editor that keeps the tree, the ID map and a flat ID list in step. set positions on a
 * node and has the reader rebuild units from bytes; remove, move and stop detach nodes and stop
 * their elements.
 */
package valravan.hyperpool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class Editor extends AbstractEditor {
	private Reader reader;
	private List<Integer> list;
	private List<Integer> plist = new ArrayList<Integer>();
	
	public Editor(final Reader reader, final List<Integer> list) {
		this.reader = reader;
		this.list = list;
	}
	
	/**
	 * Every unit passed to put while the reader processes data.b adds its ID to plist, so objectID
	 * ends up listing those IDs in the order they were put.
	 */
	void set(final ComData data) throws Exception {
		node = map.get(data.currentID);
		plist.clear();
		reader.getObject(data.b);
		data.objectID = new int[plist.size()];
		for (int length = data.objectID.length, i = 0; i < length; i++) {
			data.objectID[i] = plist.get(i).intValue();
			Start.logger.finest("objectID[" + i + "]=" + data.objectID[i]);
		}
	}
	
	void remove(final int id) throws Exception {
		node = map.get(id);
		remove();
		// remove() has already computed parent and relinked the neighbours; stop clears the whole
		// subtree from map and list before the node is detached.
		stop(node);
		parent.remove(node);
	}
	
	void changed(final ComData data) {
		((LineMBean) map.get(data.currentID).getUserObject()).
			setName(new String(data.b));
	}
	
	/**
	 * Detaches cur, puts its unit after target, reinserts the same tree node with its subtree at
	 * the computed index, and moves its ID in the list to just after the node that put leaves in
	 * node.
	 */
	protected void move(final DefaultMutableTreeNode cur,
			final DefaultMutableTreeNode target) {
		Unit user;
		node = cur;
		remove();
		user = (Unit) cur.getUserObject();
		list.remove(Integer.valueOf(user.getID()));
		parent.remove(node);
		node = target;
		super.put(user);
		// A moved node with children links to its last child's object, overriding the link put
		// just set.
		if (cur.getChildCount() > 0) {
			((LineMBean) user).setObject(((DefaultMutableTreeNode) cur.getLastChild()).getUserObject());
		}
		list.add(list.indexOf(Integer.valueOf(((Unit)
				node.getUserObject()).getID())) + 1,
				Integer.valueOf(user.getID()));
		parent.insert(cur, index);
	}

	public void put(final Unit user) {
		final DefaultMutableTreeNode n = new DefaultMutableTreeNode(user);
		
		// The first unit becomes the root and is only appended to the list.
		if (node == null) {
			list.add(Integer.valueOf(user.getID()));
		} else {
			super.put(user);
			list.add(list.indexOf(Integer.valueOf(((Unit)
					node.getUserObject()).getID())) + 1,
					Integer.valueOf(user.getID()));
			parent.insert(n, index);
		}
		node = n;
		map.put(user.getID(), n);
		plist.add(Integer.valueOf(user.getID()));
	}

	private void stop(final DefaultMutableTreeNode current) throws Exception {
		Unit object;
		
		for (int i = 0; i < current.getChildCount(); i++) {
			stop((DefaultMutableTreeNode) current.getChildAt(i));
		}
		object = (Unit) current.getUserObject();
		if (object instanceof Element) {
			((Element) object).stop();
		}
		map.remove(Integer.valueOf(object.getID()));
		list.remove(Integer.valueOf(object.getID()));
	}
	
	public void stop() throws Exception {
		Object object;
		
		for (DefaultMutableTreeNode treeNode : map.values()) {
			object = treeNode.getUserObject();
			if (object instanceof Element) {
				((Element) object).stop();
			}
		}
		list.clear();
		map.clear();
		super.stop();
	}
}
