package valravan.hyperpool.stream.net.http;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IFileControl;

/**
 * The explorer's panel: a tree of folders filled as they open, the table of the selected
 * folder's files (code, file, type, length, date), the part of their bytes present, and a
 * pattern that the files' addresses must hold (Enter applies it).
 */
public class IExplorerControl extends IFileControl implements TreeSelectionListener, TreeExpansionListener, ActionListener {
	private JTree tree;
	private DefaultTreeModel model;
	private IExplorerNode root;
	private DefaultTableModel table;
	private JProgressBar progress;
	private JTextField textPattern;

	public void setTree(JTree tree) {
		this.tree = tree;
		model = (DefaultTreeModel) tree.getModel();
		// Folders show as such before they are opened.
		model.setAsksAllowsChildren(true);
		root = (IExplorerNode) model.getRoot();
		tree.addTreeSelectionListener(this);
		tree.addTreeExpansionListener(this);
	}

	public void setTable(JTable table) {
		this.table = (DefaultTableModel) table.getModel();
	}

	public void setProgress(JProgressBar progress) {
		this.progress = progress;
	}

	public void setTextPattern(JTextField textPattern) {
		this.textPattern = textPattern;
		textPattern.addActionListener(this);
	}

	private ExplorerServiceMBean explorer() {
		return (ExplorerServiceMBean) element;
	}

	private IExplorerNode node() {
		IExplorerNode node = (IExplorerNode) tree.getLastSelectedPathComponent();
		return node == null ? root : node;
	}

	/**
	 * Lists the selected folder.
	 */
	private void list() {
		try {
			String pattern = textPattern == null || textPattern.getText().length() == 0 ? null : textPattern.getText();
			ExplorerFile[] files = explorer().listFiles(node().dir, null, pattern);
			table.setRowCount(0);
			for (ExplorerFile file : files)
				table.addRow(new Object[] {file.code, file, file.type, file.length, file.create});
			long[] bytes = explorer().getProgress(new File[] {node().dir});
			progress.setValue(bytes[1] == 0 ? 0 : (int) (bytes[0] * 100 / bytes[1]));
		} catch (Exception e) {
			Start.logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
		list();
	}

	public void actionPerformed(ActionEvent e) {
		list();
	}

	/**
	 * The folders below are asked for when a folder opens.
	 */
	public void treeExpanded(TreeExpansionEvent e) {
		IExplorerNode node = (IExplorerNode) e.getPath().getLastPathComponent();
		node.removeAllChildren();
		try {
			File[] dirs = explorer().select(node.dir, null, null);
			for (int i = 0; dirs != null && i < dirs.length; i++)
				node.add(new IExplorerNode(dirs[i], null));
		} catch (Exception ex) {
			Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		model.nodeStructureChanged(node);
	}

	public void treeCollapsed(TreeExpansionEvent e) {
	}

	/**
	 * Shows the root of another element's folder.
	 */
	public void reset() {
		disconnect();
		tree.setEnabled(true);
		tree.collapseRow(0);
		tree.expandRow(0);
		list();
	}

	public void connect() {
		tree.setEnabled(true);
	}

	public void disconnect() {
		root.removeAllChildren();
		model.reload();
		tree.setEnabled(false);
		table.setRowCount(0);
	}

	/**
	 * After a clear or the first answer, the folder is shown again.
	 */
	protected void set() {
		super.set();
		reset();
	}
}
