package valravan.hyperpool.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.Start;

/**
 * The report viewer over a report service: Create for the last day makes the report's pages,
 * and Export writes them as PDF.
 */
public class PrintControlTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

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
            print(report, new IPrintType("test", getClass().getResource("report.xml")) {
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
     * The viewer of the report service, as its editor connects it to the server in this JVM,
     * makes the one page of the type's report (lines of a date and fields) and exports it to pdf.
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
    }
}
