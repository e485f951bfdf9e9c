package valravan.hyperpool.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jfree.report.event.RepaginationState;

import valravan.hyperpool.IElement;
import valravan.hyperpool.IFileFilter;
import valravan.hyperpool.IUnit;

/**
 * Test support: the report viewer with the components that the manager's window gives it, the
 * report types offered, a day's period and a chooser that picks the given file.
 */
public class Viewer {

    public final IPrintControl control = new IPrintControl();
    public final JComboBox pages = new JComboBox();
    public final JButton create = new JButton(), export = new JButton();
    public final JPanel container = new JPanel();
    public final DefaultComboBoxModel types = new DefaultComboBoxModel();

    public Viewer(final File pdf, final IPrintType... offered) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wire(pdf, offered);
            }
        });
    }

    /**
     * Connects the element's editor as the manager does, by the id of the server's element.
     */
    public static void connect(IElement editor, valravan.hyperpool.Element element) throws Exception {
        Field id = IUnit.class.getDeclaredField("id");
        id.setAccessible(true);
        id.setInt(editor, element.getID());
        editor.connect(ManagementFactory.getPlatformMBeanServer());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Waits up to 30 s for the condition, checked on the event thread.
     */
    public static void await(final Callable<Boolean> done) throws Exception {
        final boolean[] result = new boolean[1];
        for (int i = 0; i < 600 && !result[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = done.call();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        assertTrue(result[0]);
    }

    /**
     * Clicks the button on the event thread.
     */
    public static void click(final JButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    private static JDialog dialog() {
        JDialog dialog = new JDialog();
        dialog.setContentPane(new JOptionPane());
        return dialog;
    }

    private void wire(final File pdf, IPrintType... offered) {
        for (IPrintType type : offered)
            types.addElement(type);
        control.setModel(types);
        IBarPrintControl bar = new IBarPrintControl();
        control.setListener(bar);
        control.setComponent(bar);
        control.setContainer(container);
        control.setButtonClear(new JButton());
        control.setButtonCreate(create);
        control.setButtonPrint(new JButton());
        control.setButtonExport(export);
        control.setButtonStop(new JButton());
        control.setBoxzoom(new JComboBox(new Object[] {new IReportZoom(1f, "100%")}));
        control.setBoxpage(pages);
        JComboBox period = new JComboBox();
        control.setBox(period);
        period.addItem(new ILong(86400000L, "day"));
        control.setButtonStart(new JButton());
        control.setButtonEnd(new JButton());
        control.setButton1(new JRadioButton());
        control.setButton2(new JRadioButton());
        control.setDialog(dialog());
        control.setDialogReplace(dialog());
        control.setDialogWarning(dialog());
        JFileChooser chooser = new JFileChooser() {
            public int showSaveDialog(Component parent) {
                setSelectedFile(new File(pdf.getParentFile(), "report"));
                return APPROVE_OPTION;
            }
        };
        chooser.setFileFilter(new IFileFilter("PDF", "pdf"));
        control.setChooser(chooser);
        control.init();
    }

    /**
     * The viewer of the report service, as its editor connects it to the server in this JVM,
     * makes the one page of the type's report (lines of a date and fields) and exports it to pdf;
     * an export stopped while it runs leaves no pdf.
     */
    public static void print(valravan.hyperpool.Element report, IPrintType type, int fields, final File pdf)
            throws Exception {
        final Viewer v = new Viewer(pdf, type);
        v.control.setReportModel(new IReportModel(fields));
        Viewer.connect(new IReportService(ReportServiceMBean.class, "report", v.control) {
        }, report);
        Viewer.click(v.create);
        Viewer.await(new Callable<Boolean>() {
            public Boolean call() {
                return v.pages.getItemCount() > 0 && v.export.isEnabled();
            }
        });
        assertEquals(1, v.pages.getItemCount());
        assertTrue(v.container.getComponent(0) instanceof javax.swing.JScrollPane);
        Viewer.click(v.export);
        Viewer.await(new Callable<Boolean>() {
            public Boolean call() {
                return v.export.isEnabled() && pdf.length() > 0;
            }
        });
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Stop pressed while the export runs: no file is left.
        pdf.delete();
        v.control.setListener(new IBarPrintControl() {
            public void repaginationUpdate(RepaginationState state) {
                stop = true;
                super.repaginationUpdate(state);
            }
        });
        Viewer.click(v.export);
        Viewer.await(new Callable<Boolean>() {
            public Boolean call() {
                return v.export.isEnabled();
            }
        });
        assertFalse(pdf.exists());
    }
}
