/*
 * Starts the manager in this JVM with user.home set to a temporary directory, finds its visible
 * frame and tree, and drives them the way a user would. Menu clicks, dialog answers and file
 * choices are posted to the Swing event thread, and the test then waits briefly for them to run.
 * Each check compares the tree, rendered as text, with the server's model, which is decoded from
 * the bytes the Com proxy returns. The tests run in name order and share static state: the frame,
 * the model each test leaves behind, files under home, and one echo server. For example, k_ runs
 * after every j test.
 */
package valravan.hyperpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import valravan.hyperpool.stream.DefSelectorMBean;
import valravan.hyperpool.stream.Priorities;
import valravan.hyperpool.stream.Priority;
import valravan.hyperpool.stream.RecordService;
import valravan.hyperpool.stream.RecordServiceMBean;
import valravan.hyperpool.stream.net.http.html.BannersService;
import valravan.hyperpool.stream.net.pop3.AntivirusService;
import valravan.hyperpool.stream.net.pop3.AntivirusServiceMBean;
import valravan.hyperpool.stream.net.pop3.SenderServiceMBean;

/**
 * The manager's window as the load document builds it, beside its server in this JVM, driven
 * through its menus and dialogs; the server's model (Com.get()) must follow every command.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IWindowTest {
	/**
	 * Temporary directory used as user.home. Saved models and the record and log directories go
	 * under it.
	 */
	private static File home;
	/**
	 * Proxy for softswebmanager:type=0. Its get returns the model bytes that server() and
	 * banners() decode, or null after Close.
	 */
	private static ComMBean com;
	private static JFrame frame;
	private static JTree tree;
	/**
	 * Created lazily by echo() and kept open for the whole run.
	 */
	private static ServerSocket echo;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("manager").toFile();
		// Set before Start.main runs, so the manager sees the temporary directory as home from
		// startup.
		System.setProperty("user.home", home.getPath());
		valravan.manager.Start.main(new String[0]);
		// The proxy is built without checking the MBean. A missing registration would only show at
		// the first call on com.
		com = JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
				new ObjectName("softswebmanager:type=0"), ComMBean.class);
		// Takes the first visible JFrame, looked up on the event thread. If none is found, the
		// find on the next line throws on null.
		frame = edt(() -> {
			for (final java.awt.Frame f : java.awt.Frame.getFrames()) {
				if (f instanceof JFrame && f.isVisible()) {
					return (JFrame) f;
				}
			}
			return null;
		});
		tree = find(frame, JTree.class);
	}

	@Test
	public void a_startDialogOpensTemplate() throws Exception {
		// The start dialog is already up after main; OK opens the template selected by default.
		answer(dialog("Start"), JOptionPane.OK_OPTION);
		assertEquals("Project", model());
		assertEquals(model(), server());
		// A template opened from the start dialog has no file yet, so Save stays disabled.
		assertFalse(item("Save").isEnabled());
	}

	@Test
	public void b_editCommandsReachTheServer() throws Exception {
		// Group starts editing the new group's name and stopEditing commits it. The new group
		// comes with a Line child, which is why select("Line") finds it.
		select("Project");
		addFromCatalogue("Service", "Service");
		click(item("Group"));
		edt(() -> tree.stopEditing());
		select("Group");
		addFromCatalogue("Selector", "Selector");
		select("Line");
		addFromCatalogue("Service", "Service");
		select("Line");
		click(item("Line"));
		edt(() -> tree.stopEditing());
		assertEquals("Project[Service, Group[Line[Service], Line], Selector]", model());
		// select() picks the last match in preorder. The first rename therefore hits the second
		// Line, and the second rename hits the one left.
		rename("Line", "Line 2");
		rename("Line", "Line 1");
		select("Line 2");
		click(item("Line"));
		edt(() -> tree.stopEditing());
		select("Line");
		click(item("Up"));
		assertEquals("Project[Service, Group[Line 1[Service], Line, Line 2], Selector]", model());
		click(item("Down"));
		assertEquals("Project[Service, Group[Line 1[Service], Line 2, Line], Selector]", model());
		click(item("Delete"));
		assertEquals("Project[Service, Group[Line 1[Service], Line 2], Selector]", model());
		assertEquals(model(), server());
	}

	/** Renames the tree's node NAME to TEXT. */
	private static void rename(final String name, final String text) throws Exception {
		select(name);
		click(item("Rename"));
		// The tree's editor field is found inside the tree while editing. stopEditing commits the
		// text.
		edt(() -> {
			find(tree, JTextField.class).setText(text);
			return tree.stopEditing();
		});
	}

	@Test
	public void c_saveCloseOpen() throws Exception {
		final File file = new File(home, "model." + Start.FILE_EXT);
		final String saved = model();
		click(item("Save as"));
		// Choosing "model" without the extension must still write model.EXT.
		choose("Save", new File(home, "model"));
		assertTrue(file.exists());
		assertTrue(item("Save").isEnabled());
		click(item("Save as"));
		choose("Save", file);
		// Choosing the now-existing file brings up a Save as dialog, which is answered OK.
		answer(dialog("Save as"), JOptionPane.OK_OPTION);
		click(item("Close"));
		assertNull(com.get());
		assertFalse(item("Save").isEnabled());
		click(item("Open"));
		choose("Open", file);
		assertEquals(saved, model());
		assertEquals(saved, server());
		assertTrue(item("Save").isEnabled());
		select("Service");
		click(item("Delete"));
		click(item("Save"));
		// Deleting Service changes the model. After Save, the file's bytes equal the server's
		// model bytes.
		assertEquals(new String(com.get()), new String(Reader.get(file)));
	}

	@Test
	public void d_exitAsksForUnsavedChanges() throws Exception {
		// Adds a line so the model differs from what was last saved.
		select("Line 1");
		click(item("Line"));
		edt(() -> tree.stopEditing());
		final File file = new File(home, "model." + Start.FILE_EXT);
		// A directory now stands where the saved file was. The Save click must not leave the model
		// saved, so Exit asks.
		assertTrue(file.delete() && file.mkdir());
		click(item("Save"));
		click(item("Exit"));
		answer(dialog("Save"), JOptionPane.CANCEL_OPTION);
		assertTrue(frame.isVisible());
		// Deleting the empty directory restores home for later tests.
		assertTrue(file.delete());
	}

	@Test
	public void e_panelInItsOwnWindow() throws Exception {
		select("Selector");
		// The card is the panel component itself; Window moves that same component into a dialog
		// titled after the node.
		final Component panel = edt(() -> visibleCard());
		click(item("Window"));
		final JDialog window = dialog("Selector");
		assertSame(panel, window.getContentPane());
		assertTrue(edt(() -> panel.isShowing()));
		assertTrue(item("Close window").isEnabled());
		click(item("Close window"));
		assertFalse(window.isDisplayable());
		// Closing the window returns the same component to the card stack.
		assertSame(panel, edt(() -> visibleCard()));
		assertFalse(item("Close window").isEnabled());
	}

	@Test
	public void f_optionsSetThemeAndHome() throws Exception {
		click(item("Options"));
		final JDialog dialog = dialog("Options");
		edt(() -> {
			// The assertion below shows index 1 of the combo is Nimbus. The text field sets
			// Start.HOME.
			find(dialog, javax.swing.JComboBox.class).setSelectedIndex(1);
			find(dialog, JTextField.class).setText(home.getPath());
			return null;
		});
		answer(dialog, JOptionPane.OK_OPTION);
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		assertEquals(home.getPath(), System.getProperty(Start.HOME));
	}

	@Test
	public void k_connectToNothingShowsTheMessage() throws Exception {
		// A free port has nothing listening on it, so the connection must fail.
		final int port = free();
		click(item("Connect"));
		// Connect asks to save only if the model changed; No discards.
		answerIfUp("Save", JOptionPane.NO_OPTION);
		final JDialog dialog = dialog("Connect");
		edt(() -> {
			find(dialog, JTextField.class).setText("localhost:" + port);
			return null;
		});
		answer(dialog, JOptionPane.OK_OPTION);
		// The second Connect dialog is the failure message. After OK the frame and the Connect
		// item remain usable.
		answer(dialog("Connect"), JOptionPane.OK_OPTION);
		assertTrue(frame.isVisible());
		assertTrue(item("Connect").isEnabled());
	}

	/**
	 * The port forward template from the start dialog: the out panel points it at an echo server,
	 * the in panel rebinds it, clients in turn get their data back; a port in use shows the bind
	 * error in the in panel's dialog, and the old port no longer listens.
	 */
	@Test
	public void g_portForwardThroughItsPanels() throws Exception {
		// busy holds its port for the whole test so the rebind later must fail.
		try (ServerSocket busy = new ServerSocket(0)) {
			final int in = free();
			startTemplate(1);
			assertEquals("Port forward[TCP out, TCP in]", model());
			assertEquals("Port forward[OutService, InService]", server());
			// The out panel points at the echo server, so each byte a client sends comes back
			// through the forward.
			port("TCP out", echo());
			port("TCP in", in);
			for (int i = 0; i < 3; i++) {
				// Each client sends i and reads i back: 0, 1, then 2.
				try (Socket client = client(in, i)) {
					assertEquals(i, client.getInputStream().read());
				}
			}
			port("TCP in", busy.getLocalPort());
			final JDialog error = dialog("Port");
			assertEquals("The port " + busy.getLocalPort() + " cannot be bound",
					((JOptionPane) error.getContentPane()).getMessage());
			answer(error, JOptionPane.OK_OPTION);
			// After the failed rebind, the previous in port no longer accepts connections.
			assertThrows(java.net.ConnectException.class, () -> client(in, 0));
		}
	}

	/**
	 * Connections from the catalogue into the forward, at most 1 ticked in its panel: a client's
	 * second connection is refused while its first is open, and the panel's table shows it active,
	 * one in total and a peak of two.
	 */
	@Test
	public void h_connectionsLimitFromItsPanel() throws Exception {
		// Connections is added after the selected TCP out, as the model string shows.
		select("TCP out");
		addFromCatalogue("Service", "Connections");
		assertEquals("Port forward[TCP out, Connections, TCP in]", model());
		final javax.swing.JCheckBox max = edt(() -> {
			final Container card = (Container) visibleCard();
			// In the card, the tick box is component 2 of the formatted field's parent and the
			// limit field is component 3. The limit is set to 1 before ticking.
			final javax.swing.JCheckBox box = (javax.swing.JCheckBox) find(card, JFormattedTextField.class)
					.getParent().getComponent(2);
			((JFormattedTextField) box.getParent().getComponent(3)).setValue(1);
			return box;
		});
		click(max);
		final javax.swing.JTable table = edt(() -> find((Container) visibleCard(), javax.swing.JTable.class));
		final int in = free();
		// A fresh in port restarts the listener with the limit in place.
		port("TCP in", in);
		try (Socket first = client(in, 1)) {
			assertEquals(1, first.getInputStream().read());
			try (Socket second = client(in, 2)) {
				// read returns -1 because the forward closed the second connection.
				assertEquals(-1, second.getInputStream().read());
			}
			select("Connections");
			// Polls on the event thread for up to 30 s while the panel's table catches up.
			until(() -> table.getRowCount() == 1 && table.getValueAt(0, 1).equals(1)
					&& table.getValueAt(0, 2).equals(1) && table.getValueAt(0, 3).equals(2));
		}
	}

	/** The quota selector from the catalogue, over a group, with its panel's options. */
	@Test
	public void i_clientsSelectorFromTheCatalogue() throws Exception {
		select("TCP in");
		// The new group is placed after TCP in and comes with one Line.
		click(item("Group"));
		edt(() -> tree.stopEditing());
		select("Group");
		addFromCatalogue("Selector", "Clients");
		assertEquals("Port forward[TCP out, Connections, TCP in, Group[Line], Clients]", model());
		final Container card = edt(() -> (Container) visibleCard());
		assertEquals("Line", edt(() -> find(card, javax.swing.JTable.class).getColumnName(0)));
		// Component 4 of the tick box's parent is the button that opens the Options... dialog.
		click(edt(() -> (JButton) find(card, javax.swing.JCheckBox.class).getParent().getComponent(4)));
		final JDialog options = dialog("Options...");
		assertEquals("clients/stat.xml", edt(() -> find(options, JTextField.class).getText()));
		answer(options, JOptionPane.CANCEL_OPTION);
	}

	/** A client total typed in the selector's panel reaches the server with the first OK. */
	@Test
	public void ia_clientsTotalTypedReachesTheServer() throws Exception {
		select("Clients");
		final Container panel = edt(() -> (Container) visibleCard());
		edt(() -> {
			final JTable table = find(panel, JTable.class);
			// Column 1's editor is a combo box; item 3 is written into row 0.
			table.setValueAt(((JComboBox<?>) ((DefaultCellEditor) table.getColumnModel().getColumn(1)
					.getCellEditor()).getComponent()).getItemAt(3), 0, 1);
			// setText rather than setValue, so the total reaches the server only if OK commits the
			// typed text.
			find(panel, JFormattedTextField.class).setText("250");
			return null;
		});
		click(find(panel, JButton.class, b -> "OK".equals(b.getText())));
		assertEquals(250.0, ((Priorities) element("Clients", DefSelectorMBean.class).getList()).getClient(), 0);
	}

	/**
	 * The forward saved with its in port changed to one that was in use then reopens and
	 * forwards on that port: saving binds nothing.
	 */
	@Test
	public void j_savedForwardReopens() throws Exception {
		final File file = new File(home, "forward." + Start.FILE_EXT);
		final int in;
		// Port number taken while busy holds it, so the Port error dialog must appear and is
		// answered OK.
		try (ServerSocket busy = new ServerSocket(0)) {
			in = busy.getLocalPort();
			port("TCP in", in);
			answer(dialog("Port"), JOptionPane.OK_OPTION);
		}
		// busy is closed here, so the port is free when the file is reopened.
		final String saved = model();
		click(item("Save as"));
		choose("Save", file);
		click(item("Close"));
		click(item("Open"));
		choose("Open", file);
		assertEquals(saved, model());
		assertEquals("Port forward[OutService, ConnectionsService, InService, Group[Line], ClientsSelector]", server());
		// Byte 7 goes through in, Connections and out to the echo server and back.
		try (Socket client = client(in, 7)) {
			assertEquals(7, client.getInputStream().read());
		}
	}

	@Test
	public void ja_priorityPanelEditsTheServerAndComesBackOpened() throws Exception {
		click(item("New"));
		// New may ask to save the previous model; No discards it.
		answerIfUp("Save", JOptionPane.NO_OPTION);
		select("Project");
		// No stopEditing after Group, so the new group keeps the default name selected below.
		click(item("Group"));
		select("Line");
		click(item("Line"));
		edt(() -> tree.stopEditing());
		select("Group");
		addFromCatalogue("Selector", "Clients");
		assertEquals("Project[Group[Line, Line], Clients]", model());
		final DefSelectorMBean selector = element("Clients", DefSelectorMBean.class);
		final Container panel = (Container) edt(() -> visibleCard());
		edt(() -> {
			final JTable table = find(panel, JTable.class);
			// The mode combo is set to index 1, row 0's value to item 3, and the total to 100.0.
			// OK is then clicked on the event thread within the same job.
			find(panel, JComboBox.class).setSelectedIndex(1);
			table.setValueAt(((JComboBox<?>) ((DefaultCellEditor) table.getColumnModel().getColumn(1)
					.getCellEditor()).getComponent()).getItemAt(3), 0, 1);
			find(panel, JFormattedTextField.class).setValue(100.0);
			find(panel, JButton.class, b -> "OK".equals(b.getText())).doClick(0);
			return null;
		});
		// Lets the OK's effects reach the server before reading it through the proxy.
		settle();
		assertEquals(1, selector.getDef());
		assertEquals(3, ((Priority) selector.getList().get(0)).getClient());
		assertEquals(100.0, ((Priorities) selector.getList()).getClient(), 0);
		final File file = new File(home, "priorities." + Start.FILE_EXT);
		click(item("Save as"));
		choose("Save", file);
		click(item("Close"));
		click(item("Open"));
		choose("Open", file);
		select("Clients");
		final Container opened = (Container) edt(() -> visibleCard());
		// Gives the reopened panel time to fill from the server before its fields are read.
		settle();
		edt(() -> {
			assertEquals(1, find(opened, JComboBox.class).getSelectedIndex());
			assertEquals("3", find(opened, JTable.class).getValueAt(0, 1).toString());
			assertEquals(100.0, find(opened, JFormattedTextField.class).getValue());
			return null;
		});
	}

	@Test
	public void jb_recorderShowsItsSizeClearsAndTakesOptions() throws Exception {
		final File dir = new File(home, "record");
		dir.mkdirs();
		// 3 << 20 is 3,145,728 bytes; the panel's value of 3 below shows it counts in MiB. The
		// file is written under home/record before the recorder is added.
		Files.write(new File(dir, "1.client").toPath(), new byte[3 << 20]);
		select("Project");
		addFromCatalogue("Service", "Recorder");
		final RecordServiceMBean recorder = element("Recorder", RecordServiceMBean.class);
		final Container panel = (Container) edt(() -> visibleCard());
		final JFormattedTextField recorded = find(panel, JFormattedTextField.class);
		until(() -> Long.valueOf(3).equals(recorded.getValue()));
		click(find(panel, JButton.class, b -> "Clear".equals(b.getText())));
		answer(dialog("Clear"), JOptionPane.OK_OPTION);
		// Clear must empty the directory, deleting the file.
		until(() -> Long.valueOf(0).equals(recorded.getValue()));
		assertFalse(new File(dir, "1.client").exists());
		click(find(panel, JButton.class, b -> "Options".equals(b.getText())));
		final JDialog options = dialog("Recorder");
		edt(() -> {
			find(options, JTextField.class).setText("other");
			// Directory "other" and size 5. The assertions expect the directory to be created
			// under home.
			find(options, JFormattedTextField.class).setValue(5L);
			return null;
		});
		answer(options, JOptionPane.OK_OPTION);
		assertEquals(5, ((RecordService) recorder.getOptions()).getSize());
		assertTrue(new File(home, "other").isDirectory());
	}

	@Test
	public void jc_httpProxyTemplateAndItsAccessLog() throws Exception {
		final File log = new File(home, "log");
		log.mkdirs();
		// One log line for today, in a file named yyyyMMdd. The fields are date and time, false,
		// address, 4, 5, URL.
		Files.write(new File(log, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())).toPath(),
				(java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM)
						.format(new java.util.Date()) + ";false;127.0.0.1;4;5;http://127.0.0.1/x\n").getBytes());
		startTemplate(2);
		// The tree fills after the template opens, so its text is polled until the proxy's
		// children appear.
		until(() -> text((DefaultMutableTreeNode) tree.getModel().getRoot(), false).startsWith("HTTP proxy[HTTP proxy, "));
		assertEquals("HTTP proxy[HttpService, InService]", server());
		select("HTTP proxy");
		addFromCatalogue("Service", "Access log");
		assertEquals("HTTP proxy[HttpService, LogService, InService]", server());
		select("Access log");
		final Container panel = (Container) edt(() -> visibleCard());
		final JButton create = find(panel, JButton.class, b -> "Create".equals(b.getText()));
		// Create is enabled when the panel is ready; it is disabled while creating and enabled
		// again afterwards.
		until(() -> create.isEnabled());
		click(create);
		until(() -> create.isEnabled());
		final Object rows = edt(() -> ((valravan.hyperpool.stream.IPrintType) find(panel, JComboBox.class)
				.getSelectedItem()).size());
		// The report holds exactly the one line written above.
		assertEquals(1, rows);
	}

	/** A POP3 antivirus from the catalogue: its report in the viewer, its options reach the server. */
	@Test
	public void jd_mailAntivirusFromTheCatalogueTakesItsOptions() throws Exception {
		click(item("New"));
		answerIfUp("Save", JOptionPane.NO_OPTION);
		select("Project");
		addFromCatalogue("Service", "POP3 antivirus");
		final Container panel = (Container) edt(() -> visibleCard());
		assertNotNull(find(panel, JButton.class, b -> "Create".equals(b.getText())));
		click(find(panel, JButton.class, b -> "Options".equals(b.getText())));
		final JDialog options = dialog("POP3 antivirus");
		edt(() -> {
			((JTextField) ((Object[]) ((JOptionPane) options.getContentPane()).getMessage())[7]).setText("localhost");
			return null;
		});
		answer(options, JOptionPane.OK_OPTION);
		assertEquals("localhost",
				((AntivirusService) element("POP3 antivirus", AntivirusServiceMBean.class).getOptions()).getHost());
	}

	@Test
	public void je_mailServerTemplateUsersReachTheServer() throws Exception {
		startTemplate(3);
		// The mail template's nested groups, seen as class names on the server.
		assertEquals("Mail server[Mail[SMTP[StoreService, RecipientsService, InService],"
				+ " POP3[SenderService, InService], Delivery[SwitchService, ProcessorService]]]", server());
		final SenderServiceMBean sender = element("POP3 mailboxes", SenderServiceMBean.class);
		addRow("alice");
		// One added row gives a one-entry mailbox list.
		assertEquals("[alice]", sender.getOptions().getList().toString());
	}

	/** The html banners filter from the catalogue: a size added in its table is in the server's list. */
	@Test
	public void jf_htmlBannersFromTheCatalogueReachTheServer() throws Exception {
		startTemplate(2);
		select("HTTP proxy");
		addFromCatalogue("Service", "Banners");
		select("Banners");
		addRow("88");
		// A row typed as 88 is stored as 88x0 after the five sizes already listed.
		assertEquals("[468x60, 728x90, 120x600, 160x600, 300x250, 88x0]", banners());
	}

	/** Reopened, the banners table and the replace service's fields show the server's settings. */
	@Test
	public void jg_reopenedPanelsShowTheirSettings() throws Exception {
		select("Banners");
		addFromCatalogue("Service", "Replace");
		select("Replace");
		edt(() -> {
			find((Container) visibleCard(), JTextField.class).setText("a(.*)");
			// Types the pattern and presses the card's OK within one event-thread job.
			find((Container) visibleCard(), JButton.class, b -> "OK".equals(b.getText())).doClick(0);
			return null;
		});
		final File file = new File(home, "banners." + Start.FILE_EXT);
		click(item("Save as"));
		choose("Save", file);
		// Opens the just-saved file without Close first.
		click(item("Open"));
		choose("Open", file);
		select("Replace");
		assertEquals("a(.*)", edt(() -> find((Container) visibleCard(), JTextField.class).getText()));
		select("Banners");
		addRow("99");
		// The reopened table still holds 88x0, and 99x0 is appended after it.
		assertEquals("[468x60, 728x90, 120x600, 160x600, 300x250, 88x0, 99x0]", banners());
	}

	/** An entry typed into a selector's list reaches the server when OK is clicked without Enter. */
	@Test
	public void jh_cellTypedReachesTheServerOnOk() throws Exception {
		click(item("New"));
		answerIfUp("Save", JOptionPane.NO_OPTION);
		select("Project");
		click(item("Group"));
		edt(() -> tree.stopEditing());
		select("Group");
		addFromCatalogue("Selector", "Servers");
		final Container panel = edt(() -> (Container) visibleCard());
		// More starts editing a new row in the table, whose editor gets the text below.
		click(find(panel, JButton.class, b -> "More".equals(b.getText())));
		final JButton ok = find(panel, JButton.class, b -> "OK".equals(b.getText()));
		edt(() -> {
			((JTextField) find(panel, JTable.class).getEditorComponent()).setText("example.org");
			// As a click's press does.
			ok.requestFocus();
			return null;
		});
		until(() -> ok.isFocusOwner());
		click(ok);
		// The list shows the typed entry inside one inner list.
		assertEquals("[[example.org]]", element("Servers", DefSelectorMBean.class).getList().toString());
	}

	/** The server's banner sizes, as its model holds them. */
	private static String banners() throws Exception {
		// The first object read is skipped (server() checks it as the version). The second is the
		// root node, walked in preorder until a BannersService turns up. If none does, nextElement
		// throws.
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(com.get()))) {
			decoder.readObject();
			final java.util.Enumeration<?> e = ((DefaultMutableTreeNode) decoder.readObject()).preorderEnumeration();
			Object banners = null;
			while (!(banners instanceof BannersService)) {
				banners = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			}
			return ((BannersService) banners).getBanners().toString();
		}
	}

	/** Presses Add in the visible card and types the text into its table's new row. */
	private static void addRow(final String text) throws Exception {
		final Container card = edt(() -> (Container) visibleCard());
		// Add starts editing a new row; stopCellEditing commits the typed text.
		click(find(card, JButton.class, b -> "Add".equals(b.getText())));
		edt(() -> {
			final JTable table = find(card, JTable.class);
			((JTextField) table.getEditorComponent()).setText(text);
			return table.getCellEditor().stopCellEditing();
		});
	}

	/** The server's element of the tree's node NAME. */
	private static <T> T element(final String name, final Class<T> type) throws Exception {
		select(name);
		// The selected node's user object is an IUnit. Its id names its MBean under the lowercased
		// system name.
		final IUnit unit = edt(() -> (IUnit) ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent())
				.getUserObject());
		return JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
				new ObjectName(Start.SYSTEM_NAME.toLowerCase() + ":type=" + unit.id), type);
	}

	private static void until(final Callable<Boolean> done) throws Exception {
		// Up to 300 polls 100 ms apart, about 30 s. The final assertTrue makes a timeout fail the
		// test.
		for (int i = 0; i < 300 && !edt(done); i++) {
			Thread.sleep(100);
		}
		assertTrue(edt(done));
	}

	/** A free TCP port. */
	private static int free() throws Exception {
		// The port is released on close. Another process may take it before it is used.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The port of an echo server on loopback, started once. */
	private static int echo() throws Exception {
		if (echo == null) {
			// Backlog 50 on loopback. Each accepted connection gets its own thread that writes
			// back every byte until end of stream.
			echo = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			new Thread(() -> {
				try {
					while (true) {
						final Socket s = echo.accept();
						new Thread(() -> {
							try (Socket c = s) {
								for (int b; (b = c.getInputStream().read()) != -1;) {
									c.getOutputStream().write(b);
								}
							} catch (final java.io.IOException e) {
							}
						}).start();
					}
				} catch (final java.io.IOException e) {
				}
			}).start();
		}
		return echo.getLocalPort();
	}

	/** A client on loopback that has sent the byte b. */
	private static Socket client(final int port, final int b) throws Exception {
		// The 10 s read timeout makes a read on a dead forward fail instead of hanging.
		final Socket client = new Socket(InetAddress.getLoopbackAddress(), port);
		client.setSoTimeout(10000);
		client.getOutputStream().write(b);
		return client;
	}

	/** Types the port into the unit's panel and presses its OK. */
	private static void port(final String unit, final int port) throws Exception {
		select(unit);
		click(edt(() -> {
			final Container card = (Container) visibleCard();
			find(card, JFormattedTextField.class).setValue(port);
			// The card's first button is the one pressed as OK.
			return find(card, JButton.class);
		}));
	}

	/** The tree as NAME[CHILDREN]. */
	private static String text(final DefaultMutableTreeNode node, final boolean server) {
		final Object unit = node.getUserObject();
		// For the tree, the node's label is used. For the server, a Line's name or else the
		// class's simple name is used. For example, a group holding one line gives "Group[Line]".
		final StringBuilder s = new StringBuilder(!server ? unit.toString()
				: unit instanceof Line ? ((Line) unit).getName() : unit.getClass().getSimpleName());
		for (int i = 0; i < node.getChildCount(); i++) {
			s.append(i == 0 ? "[" : ", ").append(text((DefaultMutableTreeNode) node.getChildAt(i), server));
		}
		// A leaf gets no brackets; a node with children closes its list with ']'.
		return node.isLeaf() ? s.toString() : s.append(']').toString();
	}

	private static String model() throws Exception {
		return edt(() -> text((DefaultMutableTreeNode) tree.getModel().getRoot(), false));
	}

	private static String server() throws Exception {
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(com.get()))) {
			// The first object must be the version; the second is the model's root node.
			assertEquals(Start.VERSION, decoder.readObject());
			return text((DefaultMutableTreeNode) decoder.readObject(), true);
		}
	}

	private static void select(final String name) throws Exception {
		// Runs on the event thread, since the tree model is Swing state.
		edt(() -> select(tree, name));
	}

	private static Object select(final JTree tree, final String name) {
		for (final java.util.Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot())
				.preorderEnumeration(); e.hasMoreElements();) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			// Every match is selected in turn, so the last one in preorder wins. With no match,
			// the selection stays as it was.
			if (node.toString().equals(name)) {
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		}
		// Returns null only so the method can serve as a Callable.
		return null;
	}

	/** The start dialog's template of the index opened, the model before it not saved. */
	private static void startTemplate(final int index) throws Exception {
		click(item("Start"));
		answerIfUp("Save", JOptionPane.NO_OPTION);
		final JDialog dialog = dialog("Start");
		edt(() -> {
			// The start dialog's list index picks the template: 1 for the port forward, 2 for the
			// HTTP proxy, 3 for the mail server.
			find(dialog, IMenuList.class).setSelectedIndex(index);
			return null;
		});
		answer(dialog, JOptionPane.OK_OPTION);
		// A template's listener may find its port in use: its panel then tells so.
		answerIfUp("Port", JOptionPane.OK_OPTION);
	}

	private static void addFromCatalogue(final String command, final String entry) throws Exception {
		// The menu item and its catalogue dialog share the command's title.
		click(item(command));
		final JDialog dialog = dialog(command);
		edt(() -> select(find(dialog, JTree.class), entry));
		answer(dialog, JOptionPane.OK_OPTION);
	}

	private static Component visibleCard() {
		// The cards are the children of the right side of the split pane that holds the tree; the
		// first visible one is returned.
		for (final Component card : ((Container) ((javax.swing.JSplitPane) SwingUtilities.getAncestorOfClass(
				javax.swing.JSplitPane.class, tree)).getRightComponent()).getComponents()) {
			if (card.isVisible()) {
				return card;
			}
		}
		return null;
	}

	private static JMenuItem item(final String text) throws Exception {
		return edt(() -> {
			// Searches only the direct entries of each top-level menu and returns null if none
			// matches.
			for (final javax.swing.MenuElement menu : frame.getJMenuBar().getSubElements()) {
				for (final Component c : ((javax.swing.JMenu) menu).getMenuComponents()) {
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
						return (JMenuItem) c;
					}
				}
			}
			return null;
		});
	}

	/** Clicks later, then waits until the click and what it set off have run or a dialog is up. */
	private static void click(final AbstractButton button) throws Exception {
		// Posted later, so that a modal dialog opened by the click blocks the event thread's job
		// rather than the test.
		SwingUtilities.invokeLater(() -> button.doClick(0));
		settle();
	}

	private static JDialog visible(final String title) {
		for (final Window w : Window.getWindows()) {
			// Matches a visible JDialog by exact title.
			if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle())) {
				return (JDialog) w;
			}
		}
		return null;
	}

	private static JDialog dialog(final String title) throws Exception {
		// Polls up to 100 times, 100 ms apart, about 10 s.
		for (int i = 0; i < 100; i++) {
			final JDialog dialog = edt(() -> visible(title));
			if (dialog != null) {
				return dialog;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static void answer(final JDialog dialog, final int value) throws Exception {
		// Setting the option pane's value is what its buttons do, and it closes the dialog.
		SwingUtilities.invokeLater(() -> ((JOptionPane) dialog.getContentPane()).setValue(value));
		settle();
	}

	/** Answers the dialog if it is up (a model may be saved, a port free). */
	private static void answerIfUp(final String title, final int value) throws Exception {
		final JDialog dialog = edt(() -> visible(title));
		if (dialog != null) {
			answer(dialog, value);
		}
	}

	private static void choose(final String title, final File file) throws Exception {
		final JDialog dialog = dialog(title);
		SwingUtilities.invokeLater(() -> {
			// Selecting and approving the file is done as one event-thread job.
			final JFileChooser chooser = find(dialog, JFileChooser.class);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		settle();
	}

	private static void settle() throws Exception {
		// Five rounds of a 50 ms sleep followed by an empty job on the event thread, so events
		// queued so far have run. A modal dialog's own event loop still runs the empty job.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(50);
			edt(() -> null);
		}
	}

	private static <T> T find(final Container parent, final Class<T> type) {
		return find(parent, type, c -> true);
	}

	private static <T> T find(final Container parent, final Class<T> type, final Predicate<T> test) {
		// Depth first, in component order; the first match wins. Owned windows are not searched.
		for (final Component c : parent.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				final T found = find((Container) c, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T> T edt(final Callable<T> job) throws Exception {
		// task.get waits for the job and rethrows its failure wrapped in an ExecutionException.
		// Calling it from the event thread itself would wait forever.
		final FutureTask<T> task = new FutureTask<T>(job);
		SwingUtilities.invokeLater(task);
		return task.get();
	}
}
