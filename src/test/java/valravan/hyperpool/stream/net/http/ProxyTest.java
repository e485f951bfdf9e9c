package valravan.hyperpool.stream.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valravan.hyperpool.stream.net.http.Http.fragment;
import static valravan.hyperpool.stream.net.http.Http.send;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import valravan.hyperpool.AttributeNotification;
import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.DefSelector;
import valravan.hyperpool.stream.ListSelector;
import valravan.hyperpool.stream.Priorities;
import valravan.hyperpool.stream.Priority;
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
     * One kept-alive connection: GET, HEAD, a 304 and POST, to one origin, then the other, then
     * back; sized and chunked bodies; a field with no value, and a line with no colon, which is
     * dropped.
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
        r = send(s, "GET http://127.0.0.1:" + a + "/y HTTP/1.1\r\nIf-Modified-Since: Thu, 01 Jan 2026 00:00:00 GMT\r\n\r\n");
        assertEquals(304, r.code);
        r = send(s, "POST http://127.0.0.1:" + b + "/p HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 5\r\n\r\nhello");
        assertEquals("chunked", r.fields.get("transfer-encoding"));
        assertEquals("b:hello", r.body);
        r = send(s, "GET http://127.0.0.1:" + a + "/z HTTP/1.1\r\nHost: 127.0.0.1\r\nX-Empty:\r\nNo colon\r\n\r\n");
        assertEquals("a:/z", r.body);
        s.close();
        // a POST on the socket of a GET waits for its reply with the longer timeout
        HttpService proxy = (HttpService) build(fragment("http.xml")).get(1);
        proxy.timeoutShort = 1000;
        s = Http.client(Http.listen(proxy));
        assertEquals("a:/g", send(s, "GET http://127.0.0.1:" + a + "/g HTTP/1.1\r\n\r\n").body);
        s.getOutputStream().write(("POST http://127.0.0.1:" + a + "/p HTTP/1.1\r\nContent-Length: 5\r\n\r\n").getBytes());
        Thread.sleep(2000);
        assertEquals("a:hello", send(s, "hello").body);
        s.close();
    }

    /**
     * A request that names no origin closes the connection.
     */
    @Test(expected = java.io.IOException.class)
    public void proxyClosesOnARequestWithoutOrigin() throws Exception {
        get(Http.listen((ElementMBean) build(fragment("http.xml")).get(1)), "/x", "");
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
     * and 404 for a missing file, a folder or a file outside the root.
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
        assertTrue(new File(root, "d").mkdir());
        assertEquals(404, get(port, "/d", "").code);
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
     * The base keeps the request and the response of each reply, a folder's under index.html and
     * a query's under a name without '?', and lists them back.
     */
    @Test
    public void baseStoresAndListsResponses() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        int a = Http.origin("a");
        base(a, "/d/?q=1");
        BaseService base = base(a, "/d/x");
        File host = new File(home.getRoot(), "explorer/base/127.0.0.1");
        assertEquals(Arrays.asList(host), Arrays.asList(base.select(null)));
        ExplorerFile[] files = base.listFiles(new File(host, "d"));
        assertTrue(new File(host, "d/index.html_q=1").isFile());
        Arrays.sort(files, (f, g) -> f.url.compareTo(g.url));
        assertEquals("http://127.0.0.1:" + a + "/d/x", files[1].url);
        assertEquals(200, (int) files[1].code);
        assertEquals(6, (long) files[1].length);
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

    private static String host(int port) throws Exception {
        return fragment("host.xml").replace("localhost", "127.0.0.1:" + port);
    }

    /**
     * Without its Accept-Encoding, the request goes to the host service's origin, with that
     * origin's Host field.
     */
    @Test
    public void unpackAndHostRewriteTheRequest() throws Exception {
        int a = Http.origin("a"), b = Http.origin("b");
        Socket s = Http.client(Http.listen((ElementMBean) build(fragment("http.xml"), host(b), fragment("unpack.xml")).get(3)));
        Http.Reply r = send(s, "GET http://127.0.0.1:" + a + "/u?q HTTP/1.1\r\nHost: 127.0.0.1:" + a + "\r\nAccept-Encoding: gzip\r\n\r\n");
        assertEquals("b:/u?q", r.body);
        assertEquals("null", r.fields.get("x-encoding"));
        assertEquals("127.0.0.1:" + b, r.fields.get("x-host"));
        s.close();
    }

    /**
     * A selector in front of two lines: the proxy, and the proxy behind a host service bound for
     * origin b.
     */
    private static ListSelector selector(String selector, int b, String second) throws Exception {
        String group = Chain.node(Chain.unit("Group"), Chain.node(Chain.unit("Line"), fragment("http.xml")),
                Chain.node(Chain.unit("Line"), fragment("http.xml"), second == null ? host(b) : second));
        return (ListSelector) build(group, fragment(selector)).get(7);
    }

    /**
     * Request by request on one connection, the selector takes line 1, whose list holds the key,
     * for the first URL, the default line for the second, then line 1 again.
     */
    private void routesEachRequest(String selector, Object key, String first, String second) throws Exception {
        int a = Http.origin("a"), b = Http.origin("b");
        ListSelector routes = selector(selector, b, null);
        routes.getList().get(1).add(key);
        Socket s = Http.client(Http.listen(routes));
        for (String url : new String[] {first, second, first}) {
            URL u = new URL(String.format(url, a));
            assertEquals((url == first ? "b:" : "a:") + u.getFile(),
                    send(s, "GET " + u + " HTTP/1.1\r\nHost: " + u.getHost() + "\r\n\r\n").body);
        }
        s.close();
    }

    /**
     * The servers selector routes by the request's host.
     */
    @Test
    public void serversSelectorRoutesEachRequestByHost() throws Exception {
        routesEachRequest("servers.xml", "localhost", "http://localhost:%d/1", "http://127.0.0.1:%d/2");
    }

    /**
     * The content selector probes each GET with a HEAD through its base line and routes by the
     * media type.
     */
    @Test
    public void contentSelectorRoutesByContentType() throws Exception {
        routesEachRequest("content.xml", "text/plain", "http://127.0.0.1:%d/f.txt", "http://127.0.0.1:%d/g");
    }

    /**
     * The agents selector routes a connection by its first User-Agent.
     */
    @Test
    public void agentsSelectorRoutesByUserAgent() throws Exception {
        int a = Http.origin("a"), b = Http.origin("b");
        ListSelector agents = selector("agents.xml", b, null);
        agents.getList().get(1).add("agent-b");
        int port = Http.listen(agents);
        Socket s = Http.client(port);
        assertEquals("b:/1", send(s, "GET http://127.0.0.1:" + a + "/1 HTTP/1.1\r\nUser-Agent: agent-b\r\n\r\n").body);
        assertEquals("b:/2", send(s, "GET http://127.0.0.1:" + a + "/2 HTTP/1.1\r\n\r\n").body);
        s.close();
        assertEquals("a:/3", get(port, "http://127.0.0.1:" + a + "/3", "User-Agent: other\r\n").body);
    }

    /**
     * A download through line 1 of the agents or the clients selector, line 1 weighted 1 under
     * totals of 20 KB/s just committed, stays within twice the total, while the same line with no
     * weight runs many times faster.
     */
    @Test
    public void prioritiesHoldTheirTotals() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                x.sendResponseHeaders(200, 0);
                for (byte[] block = new byte[8192];;)
                    x.getResponseBody().write(block);
            }
        });
        origin.start();
        Http.closing.add(origin);
        for (String selector : new String[] {fragment("agents.xml"), Chain.fragment("/valravan/hyperpool/stream/net/resources/clients.xml")}) {
            DefSelector priorities = (DefSelector) build(Chain.node(Chain.unit("Group"),
                    Chain.node(Chain.unit("Line"), fragment("http.xml"))), selector).get(4);
            Priorities list = (Priorities) priorities.getList();
            list.setClient(20);
            list.setServer(20);
            // committed as a manager connected over JMX sends it: a serialized copy
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            new ObjectOutputStream(copy).writeObject(list);
            list = (Priorities) new ObjectInputStream(new ByteArrayInputStream(copy.toByteArray())).readObject();
            priorities.setListAttribute(0, list);
            int port = Http.listen(priorities);
            double limited = download(port, origin, (Priority) list.get(0), 1, 3000);
            double free = download(port, origin, (Priority) list.get(0), 0, 1000);
            assertTrue(priorities.getClass().getSimpleName() + " " + limited + " " + free, limited > 10 && limited < 40 && free > 10 * limited);
        }
    }

    /**
     * @return KB/s read from the origin through the proxy on port for the given time, with the
     *         given weight on both sides of the line.
     */
    private static double download(int port, HttpServer origin, Priority line, int weight, long time) throws Exception {
        line.setClient(weight);
        line.setServer(weight);
        Socket s = Http.client(port);
        s.getOutputStream().write(("GET http://127.0.0.1:" + origin.getAddress().getPort() + "/ HTTP/1.1\r\n\r\n").getBytes());
        long start = System.currentTimeMillis(), bytes = 0;
        for (byte[] b = new byte[65536]; System.currentTimeMillis() < start + time;)
            bytes += s.getInputStream().read(b);
        s.close();
        return bytes / 1.024 / (System.currentTimeMillis() - start);
    }

    /**
     * The router sends a port that a line lists to that line, here a tunnel, and others to the
     * default line.
     */
    @Test
    public void routerRoutesByPort() throws Exception {
        int a = Http.origin("a"), b = Http.origin("b");
        ListSelector router = selector("router.xml", b, fragment("https.xml"));
        router.getList().get(1).add(a);
        int port = Http.listen(router);
        Socket s = Http.client(port);
        assertEquals(200, send(s, "CONNECT 127.0.0.1:" + a + " HTTP/1.1\r\n\r\n").code);
        assertEquals("a:/t", send(s, "GET /t HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").body);
        s.close();
        assertEquals("b:/x", get(port, "http://127.0.0.1:" + b + "/x", "").body);
    }

    /**
     * A model of every HTTP element is saved and opened again with the same classes and settings.
     */
    @Test
    public void modelOfTheElementsOpensAgain() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        List<String> children = new ArrayList<String>();
        for (String name : new String[] {"http.xml", "https.xml", "setroute.xml", "trans.xml", "sender.xml", "cache.xml",
                "base.xml", "unpack.xml", "host.xml"})
            children.add(fragment(name));
        for (String name : new String[] {"agents.xml", "servers.xml", "content.xml", "router.xml"}) {
            children.add(Chain.node(Chain.unit("Group"), Chain.node(Chain.unit("Line"), fragment("http.xml"))));
            children.add(fragment(name));
        }
        javax.swing.tree.DefaultMutableTreeNode root = Chain.build(children.toArray(new String[0]));
        ((TransService) Chain.units(root).get(4)).setPort(3128);
        List<Object> u = Chain.units(root), v = Chain.units(Chain.reopen(root));
        assertEquals(u.size(), v.size());
        for (int i = 0; i < u.size(); i++)
            assertEquals(u.get(i).getClass(), v.get(i).getClass());
        assertEquals("localhost:3128", ((SetRouteService) v.get(3)).getAddress());
        assertEquals(3128, ((TransService) v.get(4)).getPort());
        assertEquals("www", ((SenderService) v.get(5)).getRoot());
        assertEquals("explorer", ((CacheService) v.get(6)).getDir());
        assertEquals("localhost", ((HostService) v.get(9)).getHost());
    }
}
