package valravan.hyperpool.stream;

import static org.junit.Assert.assertEquals;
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
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.IFileFilter;
import valravan.hyperpool.IUnit;
import valravan.hyperpool.Start;

/**
 * The report viewer over a report service: Create for the last day makes the report's pages,
 * and Export writes them as PDF.
 */
public class PrintControlTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private final IPrintControl control = new IPrintControl();
    private final JComboBox pages = new JComboBox();
    private final JButton create = new JButton(), export = new JButton();
    private final JPanel container = new JPanel();

    @Test
    public void createsAndExportsAReport() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        Start.SYSTEM_NAME = "hyperpool";
        Start.server = true;
        Report report = new Report();
        report.setDir("report");
        report.setDate(30);
        report.setDelimiter(";");
        report.start();
        report.write("alpha;1");
        report.write("beta;2");
        try {
            print(report.getID(), new IPrintType("test", getClass().getResource("report.xml")) {
                public Object[] getNames() {
                    return new Object[] {"date", "name", "value"};
                }
            }, 2, new File(home.getRoot(), "report.pdf"));
        } finally {
            report.stop();
            Start.server = false;
        }
    }

    /**
     * The viewer of the report service id, as its editor connects it to the server in this JVM,
     * makes the one page of the type's report (lines of a date and fields) and exports it to pdf.
     */
    public void print(int id, final IPrintType type, final int fields, final File pdf) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wire(pdf, type, fields);
            }
        });
        IReportService service = new IReportService(ReportServiceMBean.class, "report", control) {
        };
        Field field = IUnit.class.getDeclaredField("id");
        field.setAccessible(true);
        field.setInt(service, id);
        service.connect(ManagementFactory.getPlatformMBeanServer());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                create.doClick();
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return pages.getItemCount() > 0 && export.isEnabled();
            }
        });
        assertEquals(1, pages.getItemCount());
        assertTrue(container.getComponent(0) instanceof JScrollPane);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                export.doClick();
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return export.isEnabled() && pdf.length() > 0;
            }
        });
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    private void await(final Callable<Boolean> done) throws Exception {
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

    private static JDialog dialog() {
        JDialog dialog = new JDialog();
        dialog.setContentPane(new JOptionPane());
        return dialog;
    }

    /**
     * The components as the manager's window gives them: a day's period, the report type, zoom and
     * page boxes, the buttons, the dialogs, and a chooser that picks the given file.
     */
    private void wire(final File pdf, IPrintType type, int fields) {
        DefaultComboBoxModel types = new DefaultComboBoxModel();
        types.addElement(type);
        control.setModel(types);
        control.setReportModel(new IReportModel(fields));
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
}
