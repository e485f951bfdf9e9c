package valravan.hyperpool.stream.net.http.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.net.http.Http;

/**
 * The elements that answer a browser themselves, hand its requests on or filter them: the message
 * page, the switch, FTP and the banners filter, each built from its catalogue fragment and used through the proxy on loopback.
 */
public class PagesTest {

    private FakeFtpServer ftp;

    @After
    public void tearDown() throws Exception {
        Http.close();
        if (ftp != null)
            ftp.stop();
    }

    /**
     * Every request gets the message page with the configured text; new options change it.
     */
    @Test
    public void messageAnswersEveryRequest() throws Exception {
        Start.NAME = "hyperpool";
        MessageService message = (MessageService) Site.build(Site.fragment("message.xml")).get(1);
        int port = Site.listen(message);
        HttpURLConnection c = Site.get(port, "http://127.0.0.1:9/any/page?x");
        assertEquals(200, c.getResponseCode());
        assertEquals("text/html", c.getContentType());
        String page = Site.body(c);
        assertTrue(page, page.contains("<h1>Access denied</h1>"));
        assertTrue(page, page.contains("hyperpool"));
        MessageService options = new MessageService();
        options.setText("Closed for the night");
        options.setTheme(message.getTheme());
        options.setUrl(message.getUrl());
        message.setAttribute(MessageService.OPTIONS, 0, options);
        c = Site.get(port, "http://127.0.0.1:9/");
        c.setDoOutput(true);
        c.getOutputStream().write("form=1".getBytes());
        assertTrue(Site.body(c).contains("<h1>Closed for the night</h1>"));
    }

    /**
     * The switch hands the browser's request to its own proxy, which fetches the page.
     */
    @Test
    public void switchHandsTrafficToItsElement() throws Exception {
        List<String> hits = new ArrayList<String>();
        int origin = Site.origin(Collections.singletonMap("/a.html", new String[] {"text/html", "<p>a</p>"}), hits);
        int port = Site.listen(Site.build(Site.fragment("switch.xml")).get(1));
        assertEquals("<p>a</p>", Site.body(Site.get(port, "http://127.0.0.1:" + origin + "/a.html")));
        assertEquals(Collections.singletonList("/a.html"), hits);
    }

    /**
     * The HTML filter writes the page's text as text: escaped markup stays escaped, a style sheet
     * as it came, and the text after the last tag arrives too.
     */
    @Test
    public void htmlFilterKeepsTextAsText() throws Exception {
        int origin = Site.origin10(Collections.singletonMap("/", new String[] {"text/html", "<style>p>q{}</style><p title=\"&quot;&gt;\">a &lt;b&gt; c</p>end"}), new ArrayList<String>(), false);
        int port = Site.listen(Site.build(Site.proxy(), Chain.node(Chain.unit("stream.net.http.html.Service"))).get(2));
        String page = Site.raw(port, "http://127.0.0.1:" + origin + "/").body;
        assertTrue(page, page.contains("<p title=\"&quot;&gt;\">a &lt;b&gt; c</p>end") && page.contains("p>q{}"));
    }

    /**
     * An ftp:// folder comes back as a page of links, a file as its bytes (whole for a range
     * without a start), a missing path as 403. A PUT stores its body; one the server refuses, or
     * one whose login is refused, gets the refusal.
     */
    @Test
    public void ftpListsAFolderAndDownloadsAFile() throws Exception {
        // As a server that keeps to the RFC, it ends a command at CR LF alone: a bare LF ends none.
        ftp = new FakeFtpServer() {
            @Override
            protected Session createSession(final Socket socket) {
                return super.createSession(new Socket() {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        return new FilterInputStream(socket.getInputStream()) {
                            private int last;

                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                int n = super.read(b, off, len);
                                for (int i = off; i < off + n; last = b[i++])
                                    if (b[i] == '\n' && last != '\r')
                                        b[i] = ' ';
                                return n;
                            }
                        };
                    }

                    @Override
                    public OutputStream getOutputStream() throws IOException {
                        return socket.getOutputStream();
                    }

                    @Override
                    public InetAddress getInetAddress() {
                        return socket.getInetAddress();
                    }

                    @Override
                    public InetAddress getLocalAddress() {
                        return socket.getLocalAddress();
                    }

                    @Override
                    public synchronized void close() throws IOException {
                        socket.close();
                    }
                });
            }
        };
        ftp.setServerControlPort(0);
        ftp.addUserAccount(new UserAccount("anonymous", "yourname@yourcompany.com", "/"));
        ftp.addUserAccount(new UserAccount("guest", "secret", "/"));
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/pub/docs"));
        files.add(new FileEntry("/pub/a.txt", "hello ftp"));
        DirectoryEntry readOnly = new DirectoryEntry("/ro");
        readOnly.setPermissionsFromString("r-xr-xr-x");
        files.add(readOnly);
        ftp.setFileSystem(files);
        ftp.start();
        String root = "ftp://127.0.0.1:" + ftp.getServerControlPort() + "/pub/";
        int port = Site.listen(Site.build(Site.fragment("ftp.xml")).get(1));
        Http.Reply r = Site.raw(port, root);
        assertEquals(200, r.code);
        assertTrue(r.body, r.body.contains("<a href=\"a.txt\">a.txt</a>"));
        assertTrue(r.body, r.body.contains("<a href=\"docs/\">[docs]</a>"));
        r = Site.raw(port, root + "a.txt");
        assertEquals("text/plain", r.fields.get("content-type"));
        assertEquals("hello ftp", r.body);
        assertEquals(403, Site.raw(port, root + "none").code);
        assertEquals("hello ftp", put(port, "GET " + root + "a.txt HTTP/1.1\r\nRange: bytes=-3", "").body);
        assertEquals(401, Site.raw(port, root.replace("//", "//guest@")).code);
        assertEquals(201, put(port, "PUT " + root + "up.txt HTTP/1.1", "hello").code);
        assertEquals("hello", new String(((FileEntry) files.getEntry("/pub/up.txt")).createInputStream().readAllBytes()));
        assertEquals(403, put(port, "PUT " + root.replace("pub", "ro") + "up.txt HTTP/1.1", "hello").code);
        assertEquals(401, put(port, "PUT " + root.replace("//", "//guest:wrong@") + "x.txt HTTP/1.1", "hello").code);
    }

    private static Http.Reply put(int port, String line, String body) throws IOException {
        try (Socket s = Http.client(port)) {
            return Http.send(s, line + "\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
        }
    }

    /**
     * An FTP host that nothing answers on gets the 502 page at once, and the connection closes.
     */
    @Test
    public void ftpUnreachableHostGets502() throws Exception {
        int dead;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        int port = Site.listen(Site.build(Site.fragment("ftp.xml")).get(1));
        Http.Reply r = Site.raw(port, "ftp://127.0.0.1:" + dead + "/x.txt");
        assertEquals(502, r.code);
        assertTrue(r.body, r.body.contains("Connect"));
    }

    /**
     * An image of a listed size on a page is learnt; later requests for it get the replacement,
     * other images pass.
     */
    @Test
    public void bannersAreReplaced() throws Exception {
        Map<String, String[]> pages = new HashMap<String, String[]>();
        pages.put("/page.html", new String[] {"text/html", "<html><body><img src=\"ad.gif\" width=\"468\" height=\"60\">"
                + "<img src=\"logo.gif\" width=\"20\" height=\"20\"><script><img src=\"x.gif\" width=468 height=60></script></body></html>"});
        pages.put("/ad.gif", new String[] {"image/gif", "ad"});
        pages.put("/logo.gif", new String[] {"image/gif", "logo"});
        pages.put("/blank.gif", new String[] {"image/gif", "blank"});
        List<String> hits = new ArrayList<String>();
        int origin = Site.origin(pages, hits);
        String site = "http://127.0.0.1:" + origin;
        BannersService banners = (BannersService) Site.build(Site.proxy(), Site.fragment("banners.xml")).get(2);
        banners.url = site + "/blank.gif";
        int port = Site.listen(banners);
        assertEquals(pages.get("/page.html")[1], Site.body(Site.get(port, site + "/page.html")));
        assertEquals("blank", Site.body(Site.get(port, site + "/ad.gif")));
        assertEquals("logo", Site.body(Site.get(port, site + "/logo.gif")));
        assertEquals(Arrays.asList("/page.html", "/blank.gif", "/logo.gif"), hits);
    }
}
