/*
 * Keeps a Swing tree of project, group, line, service and selector objects in step with the links
 * between those objects when a node is removed or a new object is put next to it. Callers set the
 * shared field node first; remove and put then leave parent and index naming the slot the node
 * leaves or should fill, and the caller detaches or inserts the tree node itself. up and down only
 * choose a target node and hand the move to the subclass.
 */
package valravan.hyperpool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.NotificationBroadcasterSupport;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractEditor extends NotificationBroadcasterSupport {
	/**
	 * Tree nodes by unit ID, used by up and down to find the node to move.
	 */
	protected Map<Integer, DefaultMutableTreeNode> map =
			new HashMap<Integer, DefaultMutableTreeNode>();
	/**
	 * Working state shared by remove, put and subclasses: node is the node being edited, parent
	 * and index the slot computed for it.
	 */
	protected DefaultMutableTreeNode node,parent;
	protected int index;
	protected Object next;

	/**
	 * Requires node to be set and to have a parent. A plain line (a line that is not a group) is
	 * taken out of its group's object list at its tree index, and the selector in the parent's
	 * next sibling slot, if there is one, is told which index went away. Any other node is
	 * unlinked by pointing the node after it, or the parent when it is last, at the previous
	 * sibling's object.
	 */
	protected void remove() {
		final Object user = node.getUserObject();

		parent = (DefaultMutableTreeNode) node.getParent();
		index = parent.getIndex(node);
		if (!(user instanceof  GroupMBean) && user instanceof LineMBean) {
			final List<LineMBean> list = ((GroupMBean) parent.getUserObject()).getObjects();
			list.remove(index);
			final DefaultMutableTreeNode selector = parent.getNextSibling();
			if (selector != null) {
				((SelectorMBean) selector.getUserObject()).removed(index);
			}
		} else {
			final DefaultMutableTreeNode prev = node.getPreviousSibling();
			Object obj = null;

			if (prev != null) {
				obj = prev.getUserObject();
			}
			// With no previous sibling, a node directly under a plain line inherits the object
			// that the group above that line links to.
			if (obj == null && !(parent.getUserObject() instanceof ProjectMBean) &&
					!(parent.getUserObject() instanceof GroupMBean)) {
				if (parent.getUserObject() instanceof LineMBean) {
					obj = ((GroupMBean) ((DefaultMutableTreeNode)
							parent.getParent()).getUserObject()).getObject();
				}
			}
			if (parent.getChildCount() == index + 1) {
				prev(parent, obj);
			} else {
				prev((DefaultMutableTreeNode) parent.getChildAt(index + 1), obj);
			}
		}
	}

	/**
	 * Sets the link on current according to its type; for a group the link is also pushed into
	 * each child, or into the child's first child when that child has children of its own.
	 */
	private void prev(final DefaultMutableTreeNode current,Object user) {
		DefaultMutableTreeNode tmp;
		final Object obj = current.getUserObject();

		if (obj instanceof LineMBean) {
			((LineMBean) obj).setObject(user);
			if (obj instanceof GroupMBean) {
				for (int p = 0; p < current.getChildCount(); p++) {
					tmp = (DefaultMutableTreeNode) current.getChildAt(p);
					if (tmp.getChildCount() == 0) {
						prev(tmp, user);
					} else {
						prev((DefaultMutableTreeNode) tmp.getChildAt(0), user);
					}
				}
			}
		} else if (obj instanceof ServiceMBean) {
			((ServiceMBean) obj).setElement((ElementMBean) user);
		} else {
			((SelectorMBean) obj).setGroup((GroupMBean) user);
		}
	}

	/**
	 * Decides where user goes relative to node: as child 0 of a project or group, or as the
	 * sibling after node (its parent index + 1). next becomes the object the newcomer links to,
	 * node may move to its last leaf so callers can place list entries after that subtree, and the
	 * node now following the slot is relinked to user through prev.
	 */
	protected void put(Object user) {
		parent = node;
		index = 0;
		next = node.getUserObject();
		if (next instanceof ProjectMBean) {
			next = null;
		} else if ((!(user instanceof  GroupMBean) && user instanceof LineMBean)
				|| next instanceof GroupMBean || !(next instanceof LineMBean)) {
			if (user instanceof LineMBean && next instanceof  GroupMBean) {
				next = ((GroupMBean) next).getObject();
			} else if (user instanceof LineMBean && next instanceof LineMBean) {
				parent = (DefaultMutableTreeNode) node.getParent();
				index = parent.getIndex(node) + 1;
				next = ((GroupMBean) ((DefaultMutableTreeNode)
						node.getParent()).getUserObject()).getObject();
				node = node.getLastLeaf();
			} else {
				parent = (DefaultMutableTreeNode) node.getParent();
				index = parent.getIndex(node) + 1;
				node = node.getLastLeaf();
			}
		} else {
			next = ((GroupMBean) ((DefaultMutableTreeNode)
					node.getParent()).getUserObject()).getObject();
		}
		if ((!(user instanceof  GroupMBean) && user instanceof LineMBean)) {
			((LineMBean) user).setObject(next);
			((GroupMBean) parent.getUserObject()).getObjects().add(index,
					(LineMBean) user);
			final DefaultMutableTreeNode selector = parent.getNextSibling();
			if (selector != null) {
				((SelectorMBean) selector.getUserObject()).added(index);
			}
		} else {
			if (user instanceof SelectorMBean) {
				((SelectorMBean) user).setGroup((GroupMBean) next);
			} else if (user instanceof ServiceMBean)
				((ServiceMBean) user).setElement((ElementMBean) next);
			else {
				((LineMBean) user).setObject(next);
			}

			if (parent.getChildCount() == index) {
				prev(parent, user);
			} else {
				prev((DefaultMutableTreeNode) parent.getChildAt(index), user);
			}
		}
	}

	protected void stop() throws Exception {
		node = null;
	}
	
	public void upLine() {
		if (node.getUserObject() instanceof GroupMBean || !(node.getUserObject() instanceof LineMBean)) {
			node = (DefaultMutableTreeNode) node.getParent();
		}
	}
	
	public void upGroup() {
		if (node.getUserObject() instanceof LineMBean) {
			node = (DefaultMutableTreeNode) node.getParent();
		}
	}
	
	protected abstract void move(DefaultMutableTreeNode cur,
			DefaultMutableTreeNode target);

	/**
	 * Past a selector the target is the node before the sibling preceding it; otherwise it is the
	 * sibling two places back or, when there is none, the node before the previous sibling in tree
	 * order.
	 */
	void up(final int id) {
		DefaultMutableTreeNode target;
		final DefaultMutableTreeNode cur = map.get(id);
		DefaultMutableTreeNode prev = cur.getPreviousSibling();

		if (prev.getUserObject() instanceof SelectorMBean) {
			prev = prev.getPreviousSibling();
			target = prev.getPreviousNode();
		} else {
			target = prev.getPreviousSibling();
			if (target == null) {
				target = prev.getPreviousNode();
			}
		}
		move(cur, target);
	}

	void down(final int id) {
		final DefaultMutableTreeNode target;
		final DefaultMutableTreeNode cur = map.get(id);
		final DefaultMutableTreeNode next = cur.getNextSibling();

		if (next.getUserObject() instanceof GroupMBean) {
			target = next.getNextSibling();
		} else {
			target = next;
		}
		move(cur, target);
	}
}
