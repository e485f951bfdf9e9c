package valravan.hyperpool.stream.net.http.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.net.http.ExplorerFile;
import valravan.hyperpool.stream.net.http.Http;

/**
 * The crawlers against a small site on loopback: a download task mirrors it into its folder and
 * its explorer lists and clears the files; the analyzer records each link's answer.
 */
public class TaskTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private final Map<String, String[]> pages = new HashMap<String, String[]>();

    private final List<String> hits = new ArrayList<String>();

    private String site;

    /**
     * index links a page (one level down), an image (after an alt text that is no url-encoded
     * string) and a page elsewhere; that page links one more
     * (two levels down) and a missing folder; the third page's link is past the level.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        Start.SYSTEM_NAME = "hyperpool";
        Start.VERSION = "1";
        pages.put("/index.html", new String[] {"text/html", "<a href=\"a.html\">a</a><img alt=\"save=50%\" src=\"i.gif\"><a href=\"http://localhost:1/x.html\">x</a>"});
        pages.put("/a.html", new String[] {"text/html", "<a href=\"b/c.html\">c</a><a href=\"missing/\">n</a>"});
        pages.put("/b/c.html", new String[] {"text/html", "<a href=\"../d.html\">d</a>"});
        pages.put("/i.gif", new String[] {"image/gif", "GIF89a"});
        site = "http://127.0.0.1:" + Site.origin(pages, hits);
    }

    @After
    public void tearDown() throws Exception {
        Http.close();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++)
            Thread.sleep(50);
        assertTrue(done.call());
    }

    private static void await(final Task task) throws Exception {
        await(() -> task.status == Task.Status.READY);
    }

    @Test
    public void downloadMirrorsTheSite() throws Exception {
        final TaskService service = Site.tasks(site, 2, 2);
        Task item = service.getItems().get(0);
        service.setAttribute(TaskServiceMBean.GO, item);
        await(service.getTasks().get(0));
        item = service.getItems().get(0);
        assertEquals(5, item.size);
        assertEquals(5, item.index);
        final File files = new File(home.getRoot(), "mirror/cache/127.0.0.1");
        final File[] folders = {new File(home.getRoot(), "mirror/base/127.0.0.1")};
        final Task live = item;
        // The last files and records are written as the crawl ends.
        await(() -> service.listFiles(folders[0], null, "html$", live).length == 2 && new File(files, "b/c.html").length() > 0);
        assertEquals(pages.get("/b/c.html")[1], new String(Files.readAllBytes(new File(files, "b/c.html").toPath())));
        assertTrue(new File(files, "i.gif").isFile());
        assertArrayEquals(folders, service.select(null, null, null, item));
        ExplorerFile[] listed = service.listFiles(folders[0], null, "html$", item);
        Arrays.sort(listed, (f, g) -> f.url.compareTo(g.url));
        assertEquals(Arrays.asList(site + "/a.html", site + "/index.html"), Arrays.asList(listed[0].url, listed[1].url));
        assertEquals(200, (int) listed[0].code);
        long bytes = pages.get("/index.html")[1].length() + pages.get("/a.html")[1].length() + pages.get("/i.gif")[1].length();
        assertArrayEquals(new long[] {bytes, bytes}, service.getProgress(folders, item));
        service.setAttribute(TaskServiceMBean.GO, item);
        await(service.getTasks().get(0));
        assertEquals(10, hits.size());
        service.setAttribute("clear", 0, null, item);
        assertEquals(0, new File(home.getRoot(), "mirror").list().length);
    }

    /**
     * The analyzer's run records every link it meets with its status, type and length, and lists
     * them by folder.
     */
    @Test
    public void analyzerRecordsEachLink() throws Exception {
        AnalyzerService analyzer = (AnalyzerService) Site.build(Site.fragment("analyzer.xml")).get(1);
        try {
            analyzer.setAttribute(AnalyzerService.GO, site + "/index.html");
            await(analyzer);
            // The last records are written as the crawl ends.
            final File host = new File(home.getRoot(), "analyzer/127.0.0.1");
            await(() -> host.list() != null && host.list().length == 5 && new File(host, "missing").list() != null);
            assertEquals(Arrays.asList(host), Arrays.asList(analyzer.select(null)));
            Map<String, ExplorerFile> files = new TreeMap<String, ExplorerFile>();
            for (ExplorerFile file : analyzer.listFiles(host))
                files.put(file.url.substring(site.length()), file);
            assertEquals(Arrays.asList("/a.html", "/i.gif", "/index.html"), new ArrayList<String>(files.keySet()));
            assertEquals("image/gif", files.get("/i.gif").type);
            assertEquals(6, (long) files.get("/i.gif").length);
            assertEquals(404, (int) analyzer.listFiles(new File(host, "missing"))[0].code);
        } finally {
            analyzer.stop();
        }
    }

    /**
     * A model of every html element, with a task, is saved and opened again with its settings.
     */
    @Test
    public void everyElementIsSavedAndOpenedAgain() throws Exception {
        List<String> children = new ArrayList<String>();
        children.add(Site.proxy());
        for (String name : new String[] {"antivirus.xml", "banners.xml", "ftp.xml", "message.xml", "switch.xml", "task.xml", "analyzer.xml"})
            children.add(Site.fragment(name));
        javax.swing.tree.DefaultMutableTreeNode root = Chain.build(children.toArray(new String[0]));
        ((TaskService) Chain.units(root).get(7)).setAttribute(TaskServiceMBean.ADD, Site.tasks(site, 2, 2).getTasks().get(0));
        List<Object> u = Chain.units(root), v = Chain.units(Chain.reopen(root));
        for (int i = 0; i < u.size(); i++)
            assertEquals(u.get(i).getClass(), v.get(i).getClass());
        assertEquals(3310, ((AntivirusService) v.get(2)).getPort());
        assertEquals(5, ((BannersService) v.get(3)).getBanners().size());
        assertEquals("Access denied", ((MessageService) v.get(5)).getText());
        assertEquals(site + "/index.html", ((TaskService) v.get(7)).getTasks().get(0).getAddress());
        assertEquals("analyzer", ((AnalyzerService) v.get(8)).getDir());
    }

    /**
     * A site that answers as HTTP/1.0, closing each connection, is mirrored whole too.
     */
    @Test
    public void downloadFromAnHttp10Site() throws Exception {
        hits.clear();
        String old = "http://127.0.0.1:" + Site.origin10(pages, hits, true);
        final TaskService service = Site.tasks(old, 2, 1);
        service.setAttribute(TaskServiceMBean.GO, service.getItems().get(0));
        await(service.getTasks().get(0));
        assertEquals(Arrays.asList("/a.html", "/b/c.html", "/i.gif", "/index.html", "/missing/"), new ArrayList<String>(new TreeSet<String>(hits)));
    }

    /**
     * A scan-only task asks for the pages' types first and keeps the pages alone.
     */
    @Test
    public void scanKeepsOnlyPages() throws Exception {
        final TaskService service = Site.tasks(site, 2, 2);
        service.getTasks().get(0).setScan(true);
        service.setAttribute(TaskServiceMBean.GO, service.getItems().get(0));
        await(service.getTasks().get(0));
        final File files = new File(home.getRoot(), "mirror/cache/127.0.0.1");
        await(() -> new File(files, "b/c.html").length() > 0);
        assertTrue(new File(files, "index.html").isFile() && new File(files, "a.html").isFile());
        assertTrue(!new File(files, "i.gif").exists());
    }
}
