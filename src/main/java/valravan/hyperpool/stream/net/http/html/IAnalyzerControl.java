/*
 * Swing controller for an analyzer element: the setters store the widgets and register this object
 * as their listener. Run sends a "go" attribute with the typed address, Break sends "break", and
 * Enter in the address field clicks Run. Expanding a tree node reloads its subfolders from the
 * element. Selecting a node fills the table with that folder's files, and selecting a row enables
 * Open and copies the file's URL. hold disables input while work is pending; set re-enables Run or
 * Break depending on the status from the latest FileData.
 */
package valravan.hyperpool.stream.net.http.html;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.FileData;
import valravan.hyperpool.stream.IFileControl;
import valravan.hyperpool.stream.net.http.ExplorerFile;
import valravan.hyperpool.stream.net.http.IExplorerNode;

public class IAnalyzerControl extends IFileControl implements
		TreeSelectionListener, ActionListener, ListSelectionListener,
		TreeExpansionListener {
	private JTextField textAddress;
	private JTree tree;
	private DefaultTreeModel model;
	private IExplorerNode root;
	private JTable table;
	private IAnalyzerModel fileModel;
	private JButton buttonRun, buttonBreak, buttonOpen;
	private Task.Status status;

	public void setTextAddress(JTextField textAddress) {
		this.textAddress = textAddress;
		textAddress.addActionListener(this);
	}

	public void setTree(JTree tree) {
		this.tree = tree;
		model = (DefaultTreeModel) tree.getModel();
		root = (IExplorerNode) model.getRoot();
		tree.addTreeSelectionListener(this);
		tree.addTreeExpansionListener(this);
	}

	public void setTable(JTable table) {
		this.table = table;
		fileModel = (IAnalyzerModel) table.getModel();
		table.getSelectionModel().addListSelectionListener(this);
	}

	public void setButtonRun(JButton buttonRun) {
		this.buttonRun = buttonRun;
		buttonRun.addActionListener(this);
	}

	public void setButtonBreak(JButton buttonBreak) {
		this.buttonBreak = buttonBreak;
		buttonBreak.setEnabled(false);
		buttonBreak.addActionListener(this);
	}

	public void setButtonOpen(JButton buttonOpen) {
		this.buttonOpen = buttonOpen;
		buttonOpen.setEnabled(false);
		buttonOpen.addActionListener(this);
	}

	public void valueChanged(TreeSelectionEvent e) {
		// With nothing selected, the root folder's files are listed.
		IExplorerNode node = (IExplorerNode) tree.getLastSelectedPathComponent();
		if (node == null)
			node = root;
		try {
			fileModel.setData(((AnalyzerServiceMBean) element).listFiles(node.dir));
		} catch (Exception e1) {
			Start.logger.log(Level.SEVERE, e1.getMessage(), e1);
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Only the final event of a selection change is handled, so the URL is copied once.
		if (e.getValueIsAdjusting())
			return;
		if (table.getSelectedRow() == -1)
			buttonOpen.setEnabled(false);
		else {
			buttonOpen.setEnabled(true);
			// Column 1 holds the whole ExplorerFile; a temporary text field selects and copies its
			// URL to the system clipboard.
			JTextField textField = new JTextField(((ExplorerFile) table.getValueAt(table.getSelectedRow(), 1)).url);
			textField.selectAll();
			textField.copy();
		}
	}

	protected void hold() {
		super.hold();
		buttonRun.setEnabled(false);
		tree.setEnabled(false);
		table.setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == buttonOpen) {
			try {
				Desktop.getDesktop().browse(new URI(((ExplorerFile) table.getValueAt(table.getSelectedRow(), 1)).url));
			} catch (Exception e1) {
				Start.logger.log(Level.SEVERE, e1.getMessage(), e1);
			}
		} else if (source == buttonRun) {
			String address = textAddress.getText();
			try {
				new URL(address);
			} catch (MalformedURLException e1) {
				address = "http://" + address;
				textAddress.setText(address);
			}
			try {
				element.setAttribute("go", address);
			} catch (Exception e1) {
				Start.logger.log(Level.SEVERE, e1.getMessage(), e1);
			}
		} else if (source == buttonBreak) {
			try {
				element.setAttribute("break");
			} catch (Exception e1) {
				Start.logger.log(Level.SEVERE, e1.getMessage(), e1);
			}
		} else {
			buttonRun.doClick();
		}
	}

	protected void set() {
		super.set();
		buttonRun.setEnabled(status == Task.Status.READY);
		buttonBreak.setEnabled(status == Task.Status.RUN);
		// When no directory exists, the tree is disabled and the root's children are cleared.
		tree.setEnabled(isDirExists);
		if (!isDirExists) {
			root.removeAllChildren();
			model.reload();
		}
		table.setVisible(true);
	}

	public void treeExpanded(TreeExpansionEvent e) {
		// Input stays disabled until the queued reload finishes and calls set().
		hold();
		final IExplorerNode node = (IExplorerNode) e.getPath().getLastPathComponent();
		SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run() {
				// Old children are removed first so repeated expansions do not duplicate entries.
				// The node is reloaded after each added folder, so the tree grows while the list
				// is read.
				node.removeAllChildren();
				model.reload(node);
				File[] list = ((AnalyzerServiceMBean) element).select(node.dir);
				if (list != null) {
					for (File file : list) {
						Thread.yield();
						node.add(new IExplorerNode(file, null));
						model.reload(node);
					}
				}
				set();
			}
		});
	}

	public void treeCollapsed(TreeExpansionEvent e) {
	}

	public void set(FileData data) {
		// Stored before super.set, because set() reads status to decide which buttons are enabled.
		status = ((AnalyzerData) data).status;
		super.set(data);
		// Collapsing and expanding row 0 fires treeExpanded for the root, which reloads its
		// folders.
		tree.collapseRow(0);
		tree.expandRow(0);
	}
}
