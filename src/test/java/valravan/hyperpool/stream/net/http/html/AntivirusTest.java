/*
 * Runs the antivirus element behind the proxy against a local clamd process and a loopback origin,
 * then checks both what the browser gets and what is written to disk. The clamd process is started
 * first, and its port is given to the antivirus before the proxy listens. The Start fields set
 * here are static and shared with other tests, so tearDown resets the server flag and closes every
 * server that Http tracks.
 */
package valravan.hyperpool.stream.net.http.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Viewer;
import valravan.hyperpool.stream.net.http.Http;
import valravan.manager.stream.net.http.html.themes.IStandardAntivirusType;

/**
 * The antivirus behind the proxy, with the stand-in ClamAV daemon on loopback: a clean page
 * passes, the EICAR test file is replaced by the warning page and reported, and the report type
 * shows the detection and exports it.
 */
public class AntivirusTest {

    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Process clamd;

    @After
    public void tearDown() throws Exception {
        Start.server = false;
        Http.close();
        clamd.destroy();
    }

    @Test
    public void virusIsBlockedAndReported() throws Exception {
        // Launches Clamd.java as a single-file source program with the argument "0", using this
        // JVM's own java binary; its errors go to the test's console.
        clamd = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/clamd/Clamd.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The process's first output line is the port it listens on. This read blocks until that
        // line is printed.
        int clam = Integer.parseInt(new BufferedReader(new InputStreamReader(clamd.getInputStream())).readLine());
        System.setProperty(Start.HOME, home.getRoot().getPath());
        Start.SYSTEM_NAME = "hyperpool";
        Start.BASE_NAME = "valravan.manager.resources.plugin";
        Start.server = true;
        Map<String, String[]> pages = new HashMap<String, String[]>();
        pages.put("/clean.html", new String[] {"text/html", "<p>clean</p>"});
        pages.put("/eicar.com", new String[] {"application/octet-stream", EICAR});
        int origin = Site.origin(pages, new ArrayList<String>());
        // The units list holds the proxy at index 1 and the fragment's element after it, at index
        // 2.
        AntivirusService antivirus = (AntivirusService) Site.build(Site.proxy(), Site.fragment("antivirus.xml")).get(2);
        try {
            antivirus.setPort(clam);
            int port = Site.listen(antivirus);
            assertEquals("<p>clean</p>", Site.body(Site.get(port, "http://127.0.0.1:" + origin + "/clean.html")));
            HttpURLConnection c = Site.get(port, "http://127.0.0.1:" + origin + "/eicar.com");
            // Asks for the warning page in English so it can be matched against the English
            // heading.
            c.setRequestProperty("Accept-Language", "en");
            String page = Site.body(c);
            assertTrue(page, page.contains("<h1>Virus found</h1>") && page.contains("Eicar-Test-Signature"));
            File[] reports = new File(home.getRoot(), "antivirus").listFiles();
            // The clean request must not add a report, so the EICAR request alone accounts for
            // this one file.
            assertEquals(1, reports.length);
            IStandardAntivirusType type = new IStandardAntivirusType("antivirus",
                    getClass().getResource("/valravan/manager/stream/net/http/html/themes/antivirus.xml"));
            Viewer.print(antivirus, type, 3, new File(home.getRoot(), "report.pdf"));
            // The first row holds the detection: the host at index 1, the signature at 2 and the
            // blocked URL at 3. Index 0 is not checked.
            Vector<Object> row = type.first();
            assertEquals("localhost", row.get(1));
            assertEquals("Eicar-Test-Signature", row.get(2));
            assertEquals("http://127.0.0.1:" + origin + "/eicar.com", row.get(3));
        } finally {
            // Stops the antivirus even if an assertion fails, before tearDown closes the
            // listeners.
            antivirus.stop();
        }
    }
}
