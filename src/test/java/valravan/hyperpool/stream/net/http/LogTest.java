/*
 * Sends four requests through a LogService placed in front of an HTTP proxy, then checks the
 * semicolon-separated lines it writes under the temporary home. It then drives a report Viewer
 * through each of the seven log types and exports a PDF. The test sets Start.server and starts
 * Http listeners, and tearDown resets both.
 */
package valravan.hyperpool.stream.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valravan.hyperpool.stream.Viewer.await;
import static valravan.hyperpool.stream.net.http.Http.fragment;
import static valravan.hyperpool.stream.net.http.Http.send;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.IPrintType;
import valravan.hyperpool.stream.Viewer;
import valravan.manager.stream.net.http.themes.IClientsLogType;
import valravan.manager.stream.net.http.themes.IServersLogType;
import valravan.manager.stream.net.http.themes.IStandardDetailedLogType;
import valravan.manager.stream.net.http.themes.IStandardLogType;
import valravan.manager.stream.net.http.themes.ITopClientsLogType;
import valravan.manager.stream.net.http.themes.ITopServersLogType;
import valravan.manager.stream.net.http.themes.IUpdateLogType;

/**
 * The access log in front of the proxy, and the seven log types over it in the report viewer.
 */
public class LogTest {

    /**
     * A fresh folder per test, used as the home under which the log files and the report are
     * written.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private LogService log;

    @After
    public void tearDown() throws Exception {
        log.stop();
        // Resets the static flag the test set to true.
        Start.server = false;
        Http.close();
    }

    /**
     * Loads a log type's XML definition from the theme resources by its base name.
     */
    private static URL definition(String name) {
        return LogTest.class.getResource("/valravan/manager/stream/net/http/themes/resources/" + name + ".xml");
    }

    /**
     * Four requests, one of them a 304, to two servers are logged; each type shows its rows for
     * the last day, and the update type the address with its text, here the first row's.
     */
    @Test
    public void logTypesShowTheLoggedRequests() throws Exception {
        // Points the home at the temporary folder, so the log folder read below lies under it.
        System.setProperty(Start.HOME, home.getRoot().getPath());
        Start.SYSTEM_NAME = "hyperpool";
        Start.server = true;
        int a = Http.origin("a"), b = Http.origin("b");
        // Builds the proxy chain with the log fragment added; unit 2 of the built units is the
        // LogService, which then listens in front of the proxy.
        log = (LogService) Chain.units(Chain.build(fragment("http.xml"), fragment("log.xml"))).get(2);
        Socket s = Http.client(Http.listen(log));
        String x = "http://127.0.0.1:" + a + "/x";
        send(s, "GET " + x + " HTTP/1.1\r\n\r\n");
        // This If-Modified-Since equals the origin's Last-Modified, so the origin answers 304.
        send(s, "GET " + x + " HTTP/1.1\r\nIf-Modified-Since: Thu, 01 Jan 2026 00:00:00 GMT\r\n\r\n");
        send(s, "GET http://localhost:" + b + "/y HTTP/1.1\r\n\r\n");
        send(s, "GET http://localhost:" + b + "/z HTTP/1.1\r\n\r\n");
        s.close();
        // Only the first file in the log folder is read.
        final File[] files = new File(home.getRoot(), "log").listFiles();
        // The log is polled until it holds four lines, one per request, rather than read at once.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Files.readAllLines(files[0].toPath()).size() == 4;
            }
        });
        String[] first = Files.readAllLines(files[0].toPath()).get(0).split(";");
        // A line has six fields: field 1 is false for the 200 and true for the 304 that follows
        // it, field 3 is 4 (the length of body "a:/x"), and field 5 is the requested URL.
        assertEquals(6, first.length);
        assertEquals("false", first[1]);
        assertEquals("4", first[3]);
        assertEquals(x, first[5]);
        assertEquals("true", Files.readAllLines(files[0].toPath()).get(1).split(";")[1]);

        JDialog dialog = new JDialog();
        final JOptionPane pane = new JOptionPane();
        dialog.setContentPane(pane);
        // The text handed to the update type; "/x" is the path of the first request.
        final JTextField text = new JTextField("/x");
        IPrintType[] types = {new IStandardLogType("standard", definition("standard")),
            new IStandardDetailedLogType("detailed", definition("standarddetailed")),
            new IClientsLogType("clients", definition("clients")), new IServersLogType("servers", definition("servers")),
            new ITopClientsLogType("top clients", definition("topclients")),
            new ITopServersLogType("top servers", definition("topservers")),
            new IUpdateLogType("update", definition("update"), dialog, text)};
        final File pdf = new File(home.getRoot(), "report.pdf");
        final Viewer v = new Viewer(pdf, types);
        Viewer.connect(new ILogService("log", v.control), log);
        List<Integer> sizes = new ArrayList<Integer>();
        // For each type, selecting it and setting the pane to OK_OPTION run together on the event
        // thread; create is then clicked, and the test waits until the button is enabled again
        // before reading the result.
        for (final IPrintType type : types) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    v.types.setSelectedItem(type);
                    pane.setValue(JOptionPane.OK_OPTION);
                }
            });
            Viewer.click(v.create);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return v.create.isEnabled();
                }
            });
            // The type's name becomes the message of a failing assertion.
            assertTrue(type.toString(), v.container.getComponent(0) instanceof JScrollPane);
            sizes.add(type.size());
        }
        // Row counts per type in array order: standard 3, detailed 4, clients 2, servers 2, top
        // clients 1, top servers 2, update 1.
        assertEquals(List.of(3, 4, 2, 2, 1, 2, 1), sizes);
        Vector<Object> row = types[0].first();
        assertTrue(row.get(0) instanceof Date);
        // assertEquals on objects also compares the boxed types, so the length must be a Long
        // here, an Integer in the top clients row and a Float in the top servers row.
        assertEquals(4L, row.get(2));
        assertEquals(2, types[4].first().get(2));
        assertEquals(0.5f, types[5].first().get(3));
        // The update row holds the URL of the first request as its second value.
        assertEquals(x, types[6].first().get(1));
        Viewer.click(v.export);
        // Waits until export is enabled again and the file has bytes; the file is then read as
        // ISO-8859-1 so that each byte maps to one char.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return v.export.isEnabled() && pdf.length() > 0;
            }
        });
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }
}
