package valravan.hyperpool.stream.net.http;

import static org.junit.Assert.assertEquals;
import static valravan.hyperpool.stream.net.http.Http.fragment;
import static valravan.hyperpool.stream.net.http.Http.send;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.AttributeNotification;
import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.net.OutService;

/**
 * The HTTP services built from their fragments through build.xsl, behind an in service on
 * loopback, against origin servers on loopback.
 */
public class ProxyTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        Http.close();
    }

    private static List<Object> build(String... children) throws Exception {
        return Chain.units(Chain.build(children));
    }

    /**
     * One kept-alive connection: GET, HEAD and POST, to one origin, then the other, then back;
     * sized and chunked bodies.
     */
    @Test
    public void proxyServesRequestsOnOneConnection() throws Exception {
        int a = Http.origin("a"), b = Http.origin("b");
        Socket s = Http.client(Http.listen((ElementMBean) build(fragment("http.xml")).get(1)));
        Http.Reply r = send(s, "GET http://127.0.0.1:" + a + "/x HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n");
        assertEquals(200, r.code);
        assertEquals("a:/x", r.body);
        r = send(s, "HEAD http://127.0.0.1:" + a + "/y HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n");
        assertEquals(200, r.code);
        r = send(s, "POST http://127.0.0.1:" + b + "/p HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 5\r\n\r\nhello");
        assertEquals("chunked", r.fields.get("transfer-encoding"));
        assertEquals("b:hello", r.body);
        r = send(s, "GET http://127.0.0.1:" + a + "/z HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n");
        assertEquals("a:/z", r.body);
        s.close();
    }

    /**
     * CONNECT through the HTTPS service opens a tunnel to the origin; the set-route and trans
     * services reach the origin through it as their parent proxy.
     */
    @Test
    public void tunnelsReachTheOrigin() throws Exception {
        int a = Http.origin("a");
        int parent = Http.listen((ElementMBean) build(fragment("https.xml")).get(1));
        Socket s = Http.client(parent);
        Http.Reply r = send(s, "CONNECT 127.0.0.1:" + a + " HTTP/1.1\r\n\r\n");
        assertEquals(200, r.code);
        assertEquals(Start.SYSTEM_NAME + "/" + Start.VERSION, r.fields.get("proxy-agent"));
        assertEquals("a:/t", send(s, "GET /t HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").body);
        s.close();

        OutService out = new OutService(10000);
        out.setHost("127.0.0.1");
        out.setPort(parent);
        SetRouteService route = (SetRouteService) build(fragment("setroute.xml")).get(1);
        route.setElement(out);
        route.setAttribute(SetRouteServiceMBean.PATH, "127.0.0.1:" + a);
        TransService trans = (TransService) build(fragment("trans.xml")).get(1);
        trans.setElement(out);
        TransService options = new TransService();
        options.setHost("127.0.0.1");
        options.setPort(a);
        trans.setAttribute(TransServiceMBean.OPTIONS, options);
        for (ElementMBean e : new ElementMBean[] {route, trans}) {
            s = Http.client(Http.listen(e));
            assertEquals("a:/r", send(s, "GET /r HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").body);
            assertEquals("a:/q", send(s, "GET /q HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").body);
            s.close();
        }
    }

    private static Http.Reply get(int port, String path, String fields) throws Exception {
        Socket s = Http.client(port);
        try {
            return send(s, "GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n" + fields + "\r\n");
        } finally {
            s.close();
        }
    }

    /**
     * The sender serves a file under its root with its type, a range of it, 304 when unchanged,
     * and 404 for a missing file or one outside the root.
     */
    @Test
    public void senderServesFilesUnderItsRoot() throws Exception {
        File root = home.newFolder("www");
        Files.write(new File(root, "a.txt").toPath(), "0123456789".getBytes());
        home.newFile("secret.txt");
        SenderService sender = (SenderService) build(fragment("sender.xml")).get(1);
        sender.setAttribute(SenderServiceMBean.ROOT, root.getPath());
        int port = Http.listen(sender);
        Http.Reply r = get(port, "/a.txt", "");
        assertEquals(200, r.code);
        assertEquals("text/plain", r.fields.get("content-type"));
        assertEquals("0123456789", r.body);
        r = get(port, "/a.txt", "Range: bytes=4-\r\n");
        assertEquals(206, r.code);
        assertEquals("bytes 4-9/10", r.fields.get("content-range"));
        assertEquals("456789", r.body);
        assertEquals(304, get(port, "/a.txt", "If-Modified-Since: " + r.fields.get("last-modified") + "\r\n").code);
        assertEquals(404, get(port, "/b.txt", "").code);
        assertEquals(404, get(port, "/../secret.txt", "").code);
    }

    /**
     * The base service in front of the proxy, storing each response's record under its folder.
     */
    private BaseService base(int origin, String path) throws Exception {
        BaseService base = (BaseService) build(fragment("http.xml"), fragment("base.xml")).get(2);
        Socket s = Http.client(Http.listen(base));
        assertEquals("a:" + path, send(s, "GET http://127.0.0.1:" + origin + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").body);
        s.close();
        return base;
    }

    /**
     * The base keeps the request and the response of each reply, and lists them back.
     */
    @Test
    public void baseStoresAndListsResponses() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        int a = Http.origin("a");
        BaseService base = base(a, "/d/x");
        File host = new File(home.getRoot(), "explorer/base/127.0.0.1");
        assertEquals(Arrays.asList(host), Arrays.asList(base.select(null)));
        ExplorerFile[] files = base.listFiles(new File(host, "d"));
        assertEquals(1, files.length);
        assertEquals("http://127.0.0.1:" + a + "/d/x", files[0].url);
        assertEquals(200, (int) files[0].code);
        assertEquals(6, (long) files[0].length);
    }

    /**
     * With a stored record, a full local copy is revalidated and served from disk, a short one is
     * completed with a range from the origin; the counters tell disk from network.
     */
    @Test
    public void cacheServesAndResumesLocalCopies() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        int a = Http.origin("a");
        base(a, "/d/x");
        File copy = new File(home.getRoot(), "explorer/cache/127.0.0.1/d/x");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "cached".getBytes());
        CacheService cache = (CacheService) build(fragment("http.xml"), fragment("cache.xml")).get(2);
        final List<Long[]> sent = new ArrayList<Long[]>();
        cache.addNotificationListener(new NotificationListener() {
            public void handleNotification(Notification n, Object handback) {
                sent.add((Long[]) ((AttributeNotification) n).value);
            }
        }, null, null);
        Socket s = Http.client(Http.listen(cache));
        String request = "GET http://127.0.0.1:" + a + "/d/x HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n";
        Http.Reply r = send(s, request);
        assertEquals(200, r.code);
        assertEquals("cached", r.body);
        assertEquals(Arrays.asList(6L, 1L), Arrays.asList(sent.get(0)));
        Files.write(copy.toPath(), "ca".getBytes());
        r = send(s, request);
        assertEquals(200, r.code);
        assertEquals("ca/d/x", r.body);
        assertEquals(Arrays.asList(8L, 5L), Arrays.asList(sent.get(1)));
        s.close();
    }
}
