package valravan.hyperpool;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.transform.TransformerException;

/**
 * Writes the editor's model: the version, then the tree.
 */
public class MWriter extends Writer {
	private final Editor editor;
	private final List<Integer> list;

	public MWriter(final Editor editor, final List<Integer> list) throws TransformerException {
		super(null);
		this.editor = editor;
		this.list = list;
	}

	/**
	 * @return The root node of the model, or null when none is open.
	 */
	public Object getObject() {
		return list.isEmpty() ? null : editor.map.get(list.get(0)).getRoot();
	}

	public byte[] get(final Object object) throws TransformerException {
		return encode(Start.VERSION, object);
	}

	/**
	 * @return The model with the ids of its units in tree preorder, or null.
	 */
	public ComData get() throws TransformerException {
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) getObject();
		final List<Integer> ids = new ArrayList<Integer>();
		final ComData data;

		if (root == null) {
			return null;
		}
		data = new ComData(get(root));
		for (final Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements();) {
			ids.add(((Unit) ((DefaultMutableTreeNode) e.nextElement()).getUserObject()).getID());
		}
		data.objectID = new int[ids.size()];
		for (int i = 0; i < data.objectID.length; i++) {
			data.objectID[i] = ids.get(i).intValue();
		}
		return data;
	}
}
