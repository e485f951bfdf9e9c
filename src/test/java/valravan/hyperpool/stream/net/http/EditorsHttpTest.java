/*
 * Tests for the HTTP services, each built with Chain from Http fragments, listened on loopback
 * through Http.listen and driven by raw HTTP requests from client sockets. The manager editors are
 * connected to the running services with Viewer.connect, and await polls their models until a
 * condition holds. started collects the registered elements and origins collects the origin
 * servers and their accepted sockets; tearDown stops the first, closes the second and then calls
 * Http.close.
 */
package valravan.hyperpool.stream.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valravan.hyperpool.stream.net.http.Http.fragment;
import static valravan.hyperpool.stream.net.http.Http.send;
import static valravan.hyperpool.stream.Viewer.await;
import static valravan.hyperpool.stream.Viewer.connect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.net.OutService;

/**
 * The monitor, reconnect, document, replace and reset-route services in a chain behind an in
 * service on loopback, driven through their manager editors connected over JMX.
 */
public class EditorsHttpTest {

    /**
     * Every element that build returns is added here so tearDown stops it even when a test fails.
     */
    private final List<valravan.hyperpool.Element> started = new ArrayList<valravan.hyperpool.Element>();
    /**
     * Synchronized because the origin threads add accepted sockets while the test thread runs.
     */
    private final List<java.io.Closeable> origins = java.util.Collections.synchronizedList(new ArrayList<java.io.Closeable>());

    @Before
    public void setUp() {
        Start.SYSTEM_NAME = "hyperpool";
        Start.server = true;
    }

    @After
    public void tearDown() throws Exception {
        for (valravan.hyperpool.Element e : started)
            e.stop();
        Start.server = false;
        for (java.io.Closeable s : origins)
            s.close();
        Http.close();
    }

    /**
     * The elements of a chain built from fragments, the registered ones to be stopped at the end.
     */
    private List<Object> build(String... fragments) throws Exception {
        // Only Element units are collected in started; the whole list is returned for the test to
        // pick its service by index.
        List<Object> units = Chain.units(Chain.build(fragments));
        for (Object u : units)
            if (u instanceof valravan.hyperpool.Element)
                started.add((valravan.hyperpool.Element) u);
        return units;
    }

    /**
     * An origin on loopback answering its connections in turn: each request is kept, and its reply
     * is sent; the connection is cut where a reply ends in '|', else left open.
     */
    private int origin(final List<String> requests, final String... replies) throws Exception {
        final ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", 0));
        origins.add(server);
        new Thread() {
            public void run() {
                try {
                    for (String reply : replies) {
                        // One connection is accepted per reply, in order; after the last reply the
                        // thread ends, and the server stays open until tearDown.
                        Socket s = server.accept();
                        // Kept, so that a connection left open is not closed when collected.
                        origins.add(s);
                        InputStream in = s.getInputStream();
                        ByteArrayOutputStream request = new ByteArrayOutputStream();
                        // Reads one byte at a time until the blank line that ends the headers; a
                        // body is not read.
                        while (!request.toString().endsWith("\r\n\r\n"))
                            request.write(in.read());
                        requests.add(request.toString());
                        // Every '|' is removed from the reply, but only a trailing one cuts the
                        // connection.
                        s.getOutputStream().write(reply.replace("|", "").getBytes());
                        s.getOutputStream().flush();
                        if (reply.endsWith("|"))
                            s.close();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        return server.getLocalPort();
    }

    private static DefaultMutableTreeNode child(DefaultMutableTreeNode node) {
        return (DefaultMutableTreeNode) node.getChildAt(0);
    }

    /**
     * A download under way stands under its client and its host; Close ends it and the tree
     * empties.
     */
    @Test
    public void monitorShowsADownloadAndClosesIt() throws Exception {
        // The origin promises 100 bytes, sends 3 and keeps the connection open, so the download
        // stays under way.
        int origin = origin(new ArrayList<String>(), "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc");
        MonitorService monitor = (MonitorService) build(fragment("http.xml"), fragment("monitor.xml")).get(2);
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("monitor");
        final IMonitorTree tree = new IMonitorTree(root);
        final JButton close = new JButton();
        connect(new IMonitorService("monitor", tree, close), monitor);
        Socket s = Http.client(Http.listen(monitor));
        s.getOutputStream().write(("GET http://127.0.0.1:" + origin + "/file HTTP/1.1\r\n\r\n").getBytes());
        // Reads until 'c', the last byte sent, so the download has started before the tree is
        // checked.
        while (!new String(s.getInputStream().readNBytes(1)).equals("c"))
            ;
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Three levels must appear: the client, its host, and the download.
                return root.getChildCount() == 1 && child(root).getChildCount() == 1 && child(child(root)).getChildCount() == 1;
            }
        });
        assertEquals("127.0.0.1", child(child(root)).getUserObject());
        final DefaultMutableTreeNode item = child(child(child(root)));
        assertTrue(item.toString().endsWith("/file"));
        // Selection and the Close click run on the event thread, where Swing components must be
        // used.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.setSelectionPath(new TreePath(item.getPath()));
                close.doClick();
            }
        });
        // End of stream shows that Close cut the client's connection.
        assertEquals(-1, s.getInputStream().read());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return root.getChildCount() == 0;
            }
        });
        s.close();
    }

    /**
     * A download cut twice by its origin is resumed with a range once on its own (retry 1), then
     * waits for Reconnect, and ends whole; the options stay in the model.
     */
    @Test
    public void reconnectResumesACutDownload() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        // The origin sends "012" of 10 and cuts; the retry asks from byte 3 and gets "34" before a
        // second cut; after Reconnect the third request asks from byte 5 and gets "56789".
        int origin = origin(requests, "HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\n012|",
                "HTTP/1.1 206 Partial Content\r\nContent-Length: 7\r\n\r\n34|",
                "HTTP/1.1 206 Partial Content\r\nContent-Length: 5\r\n\r\n56789");
        DefaultMutableTreeNode root = Chain.build(fragment("http.xml"), fragment("reconnect.xml"));
        ReconnectService service = (ReconnectService) Chain.units(root).get(2);
        started.add(service);
        JDialog dialog = new JDialog();
        dialog.setContentPane(new JOptionPane());
        final IReconnectService editor = new IReconnectService("reconnect", new JTable(new IReconnectModel("", "", "", "", "", "", "", "")),
                new JButton(), dialog, new JFormattedTextField(), new JFormattedTextField(), new JProgressBar());
        connect(editor, service);
        ReconnectService options = editor.getOptions();
        // One retry and no timeout, sent to the service through setAttribute so it holds them
        // before the download starts.
        options.setRetry(1);
        options.setTimeout(0);
        editor.setAttribute(ReconnectServiceMBean.OPTIONS, options);
        Socket s = Http.client(Http.listen(service));
        s.getOutputStream().write(("GET http://127.0.0.1:" + origin + "/d/file HTTP/1.1\r\n\r\n").getBytes());
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The item waits for Reconnect once its own retry is used.
                return editor.getItems().size() == 1 && editor.getItems().get(0).accept;
            }
        });
        ReconnectItem item = editor.getItems().get(0);
        assertEquals("file", item.toString());
        // 3 + 2 = 5 bytes received so far, with one retry used.
        assertEquals(5, item.index);
        assertEquals(1, item.retryindex);
        editor.setAttribute(ReconnectServiceMBean.RECONNECT, item);
        // The client sees a single 200 reply with the whole body, the cuts not passed on.
        Http.Reply r = Http.read(s.getInputStream(), false);
        assertEquals(200, r.code);
        assertEquals("0123456789", r.body);
        assertTrue(requests.get(1).contains("Range: bytes=3-"));
        assertTrue(requests.get(2).contains("Range: bytes=5-"));
        // The index reaches 10 once all bytes are received.
        assertEquals(10, editor.getItems().get(0).index);
        s.close();
        // Reopening the same tree checks that the options set by the editor were kept.
        ReconnectService reopened = (ReconnectService) Chain.units(Chain.reopen(root)).get(2);
        started.add(reopened);
        assertEquals(1, reopened.getRetry());
        assertEquals(0, reopened.getTimeout());
    }

    /**
     * The document service fetches its URL for every request, the replace service the address
     * that its expression makes, each as its editor sets it.
     */
    @Test
    public void documentAndReplaceChangeTheAddress() throws Exception {
        // Two origins named a and b; the asserted bodies have the form name:path, so they show
        // which origin got which path.
        int a = Http.origin("a"), b = Http.origin("b");
        DocumentService document = (DocumentService) build(fragment("http.xml"), fragment("document.xml")).get(2);
        final JTextField url = new JTextField();
        final JButton ok = new JButton();
        connect(new IDocumentService("document", url, ok), document);
        ReplaceService replace = (ReplaceService) build(fragment("http.xml"), fragment("replace.xml")).get(2);
        final JTextField regex = new JTextField(), replacement = new JTextField();
        final JButton ok2 = new JButton();
        connect(new IReplaceService("replace", regex, replacement, ok2), replace);
        final String to = "http://127.0.0.1:" + b;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                url.setText(to + "/doc");
                ok.doClick();
                regex.setText("/x/([a-z]+)$");
                replacement.setText("/y/$1.txt");
                ok2.doClick();
            }
        });
        // Each editor's OK button turns disabled once its setting is done.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !ok.isEnabled() && !ok2.isEnabled();
            }
        });
        Socket s = Http.client(Http.listen(document));
        // The request names a's /x, yet the reply comes from b's /doc, and its x-host field names
        // b although the request's Host header named a.
        Http.Reply r = send(s, "GET http://127.0.0.1:" + a + "/x HTTP/1.1\r\nHost: 127.0.0.1:" + a + "\r\n\r\n");
        assertEquals("b:/doc", r.body);
        assertEquals("127.0.0.1:" + b, r.fields.get("x-host"));
        s.close();
        s = Http.client(Http.listen(replace));
        // The expression turns /x/page into /y/page.txt on the same origin a.
        assertEquals("a:/y/page.txt", send(s, "GET http://127.0.0.1:" + a + "/x/page HTTP/1.1\r\n\r\n").body);
        s.close();
    }

    /**
     * A set-route service reaches the origin through the tunnel that a reset-route service in
     * front of the proxy answers.
     */
    @Test
    public void tunnelPassesTheResetRoute() throws Exception {
        int a = Http.origin("a");
        // The reset-route chain listens on the port the out service connects to.
        int parent = Http.listen((ElementMBean) build(fragment("http.xml"), fragment("resetroute.xml")).get(2));
        OutService out = new OutService(10000);
        out.setHost("127.0.0.1");
        out.setPort(parent);
        // The set-route fragment alone, its service being unit 1, sends through the out service to
        // that port.
        SetRouteService route = (SetRouteService) build(fragment("setroute.xml")).get(1);
        route.setElement(out);
        Socket s = Http.client(Http.listen(route));
        assertEquals("a:/r", send(s, "GET http://127.0.0.1:" + a + "/r HTTP/1.1\r\n\r\n").body);
        // A second request on the same socket checks that the tunnel carries more than one
        // exchange.
        assertEquals("a:/q", send(s, "GET http://127.0.0.1:" + a + "/q HTTP/1.1\r\n\r\n").body);
        s.close();
    }
}
