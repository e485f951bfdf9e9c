package valravan.hyperpool.stream.net.http;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder of an explorer's tree; the root's dir is null, the service's own folder.
 */
public class IExplorerNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public File dir;

	/**
	 * @param name the label; null shows the folder's name
	 */
	public IExplorerNode(File dir, String name) {
		super(name == null ? dir.getName() : name, true);
		this.dir = dir;
	}
}
