/*
 * Drives the manager's task editor and explorer control on the Swing thread against a task service
 * reached through the platform MBean server. The test wires the components, gives the editor the
 * service's ID, connects, and then waits for each expected state. Each wait polls a condition on
 * the event thread. The task is selected, started with Go, and followed until it reports 100%. The
 * explorer is then reloaded until it lists the two saved files.
 */
package valravan.hyperpool.stream.net.http.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.IUnit;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.net.http.Http;
import valravan.hyperpool.stream.net.http.IExplorerControl;
import valravan.hyperpool.stream.net.http.IExplorerNode;

/**
 * The manager's task editor connected through JMX to the task service that the server built: its
 * table follows a download started with Go, and its explorer lists what was saved.
 */
public class TaskEditorTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * The model's column order (folder, address, received, found, %) gives the indexes 3 and 4
     * that the test reads.
     */
    private final ITaskService editor = new ITaskService("tasks");
    private final ITaskModel tasks = new ITaskModel("folder", "address", "received", "found", "%");
    private final JTable table = new JTable(tasks);
    private final JButton go = new JButton();
    private final IExplorerControl control = new IExplorerControl();
    private final JTree tree = new JTree(new DefaultTreeModel(new IExplorerNode(null, "site")));
    /**
     * Receives the explorer's file list for the selected tree node. The test waits for it to hold
     * two rows.
     */
    private final DefaultTableModel files = new DefaultTableModel(new Object[] {"code", "file", "type", "length", "date"}, 0);
    private final JProgressBar progress = new JProgressBar();
    private JFrame frame;

    /**
     * Start fields are static and shared, so they are reset here. Http.close closes the origin
     * server registered by Site.origin.
     */
    @After
    public void tearDown() throws Exception {
        Start.server = false;
        Http.close();
        editor.disconnect();
        frame.dispose();
    }

    /**
     * Each dialog the editor or control asks for gets an option pane as its content pane.
     */
    private static JDialog dialog() {
        JDialog dialog = new JDialog();
        dialog.setContentPane(new JOptionPane());
        return dialog;
    }

    /**
     * The components as the manager's window gives them, the table on screen.
     */
    private void wire() {
        control.setTree(tree);
        control.setTable(new JTable(files));
        control.setProgress(progress);
        control.setTextPattern(new JTextField());
        control.setButtonClear(new JButton());
        control.setDialogClear(dialog());
        editor.setTable(table);
        editor.setDialogNew(dialog());
        editor.setDialogClean(dialog());
        editor.setDialogExplorer(dialog());
        editor.setTextNewAddress(new JTextField());
        editor.setTextNewStart(new JTextField());
        editor.setTextNewSave(new JTextField());
        editor.setSliderNewLevel(new JSlider());
        editor.setSliderNewThreads(new JSlider());
        editor.setButtonAutorun(new JButton());
        editor.setButtonScanOnly(new JButton());
        editor.setControl(control);
        editor.setButtonEdit(new JButton());
        editor.setButtonGo(go);
        editor.setButtonStop(new JButton());
        editor.setButtonBreak(new JButton());
        editor.setButtonDelete(new JButton());
        editor.setButtonExplorer(new JButton());
        editor.setBar(new JToolBar());
        frame = new JFrame();
        frame.add(new JScrollPane(table));
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Polls up to 200 times with 50 ms between tries, about 10 seconds in all. Each check runs
     * inside invokeAndWait, so Swing models are read on the event thread. The one-element array
     * carries the result out of the lambda, and a checked exception is rethrown unchecked. If the
     * condition never holds, the final assert fails.
     */
    private static void await(final Callable<Boolean> done) throws Exception {
        final boolean[] result = new boolean[1];
        for (int i = 0; i < 200 && !result[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = done.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        assertTrue(result[0]);
    }

    @Test
    public void tableFollowsTheTaskAndExplorerListsItsFiles() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        Start.SYSTEM_NAME = "hyperpool";
        Start.server = true;
        Map<String, String[]> pages = new HashMap<String, String[]>();
        pages.put("/index.html", new String[] {"text/html", "<img src=\"i.gif\"><a href=\"i.gif\">i</a>"});
        pages.put("/i.gif", new String[] {"image/gif", "GIF89a"});
        String site = "http://127.0.0.1:" + Site.origin(pages, new ArrayList<String>());
        // One level and one thread. The index page links i.gif twice, so the crawl finds only that
        // page and the image.
        TaskService service = Site.tasks(site, 1, 1);
        SwingUtilities.invokeAndWait(this::wire);
        Field id = IUnit.class.getDeclaredField("id");
        id.setAccessible(true);
        // Points the editor at this service's MBean, as a manager would, before connect.
        id.setInt(editor, service.getID());
        editor.connect(ManagementFactory.getPlatformMBeanServer());
        // The editor fills the table from the service after connecting, so the single task appears
        // asynchronously.
        await(() -> tasks.getRowCount() == 1);
        // Go is enabled only once a row is selected, so the next wait depends on this selection.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        await(() -> go.isEnabled());
        SwingUtilities.invokeAndWait(go::doClick);
        // Found 2 (the page and its image), both received: 100%.
        await(() -> go.isEnabled() && Integer.valueOf(100).equals(tasks.getValueAt(0, 4)));
        // Column 3 is "found": the page and the image.
        assertEquals(2, tasks.getValueAt(0, 3));
        // The last record is written as the task ends.
        await(() -> {
            // Each poll reloads the tree and selects row 1 again, the host folder under the root
            // "site", until the file list is complete.
            control.reset();
            tree.setSelectionRow(1);
            return files.getRowCount() == 2;
        });
        assertEquals("127.0.0.1", tree.getPathForRow(1).getLastPathComponent().toString());
        // Selecting the host also sets the progress bar, to 100 once every found file has been
        // received.
        assertEquals(100, progress.getValue());
    }
}
