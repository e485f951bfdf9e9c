package valravan.hyperpool.stream.net.http.html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.net.http.Http;

/**
 * Test support: the html package's elements built from their fragments through build.xsl, a
 * loopback origin serving given pages, and a browser's requests through the proxy.
 */
class Site {

    static List<Object> build(String... children) throws Exception {
        return Chain.units(Chain.build(children));
    }

    static String fragment(String name) throws Exception {
        return Chain.fragment("/valravan/hyperpool/stream/net/http/html/resources/" + name);
    }

    static String proxy() throws Exception {
        return Chain.fragment("/valravan/hyperpool/stream/net/http/resources/http.xml");
    }

    /**
     * Each path's page is {content type, body}; a path without a page is 404. Paths asked for are
     * counted in hits.
     */
    static int origin(final Map<String, String[]> pages, final List<String> hits) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                String[] page = pages.get(x.getRequestURI().getPath());
                hits.add(x.getRequestURI().getPath());
                byte[] body = page == null ? new byte[0] : page[1].getBytes("ISO-8859-1");
                if (page != null)
                    x.getResponseHeaders().add("Content-Type", page[0]);
                x.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = x.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Http.closing.add(server);
        return server.getAddress().getPort();
    }

    /**
     * The same as an HTTP/1.0 server: each answer ends as its connection closes, and names its
     * length if length is set.
     */
    static int origin10(final Map<String, String[]> pages, final List<String> hits, final boolean length) throws IOException {
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            for (;;)
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    String path = in.readLine().split(" ")[1].replaceFirst("http://[^/]*", "");
                    while (!in.readLine().isEmpty());
                    hits.add(path);
                    String[] page = pages.get(path);
                    s.getOutputStream().write((page == null ? "HTTP/1.0 404 Not Found\r\n\r\n"
                            : "HTTP/1.0 200 OK\r\nContent-Type: " + page[0] + (length ? "\r\nContent-Length: " + page[1].length() : "") + "\r\n\r\n" + page[1]).getBytes("ISO-8859-1"));
                } catch (IOException e) {
                }
        });
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    static int listen(Object element) throws Exception {
        return Http.listen((ElementMBean) element);
    }

    /**
     * A request as a browser set to use the proxy on port makes it.
     */
    static HttpURLConnection get(int port, String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        c.setReadTimeout(10000);
        return c;
    }

    /**
     * The answer to a request line for url.
     */
    static Http.Reply raw(int port, String url) throws IOException {
        Socket s = Http.client(port);
        try {
            return Http.send(s, "GET " + url + " HTTP/1.1\r\n\r\n");
        } finally {
            s.close();
        }
    }

    static String body(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "" : new String(in.readAllBytes(), "ISO-8859-1");
    }

    /**
     * A task service behind the proxy, with the task of mirroring site's index.html into mirror.
     */
    static TaskService tasks(String site, int level, int threads) throws Exception {
        TaskService service = (TaskService) build(proxy(), fragment("task.xml")).get(2);
        Task task = new Task();
        task.setAddress(site + "/index.html");
        task.setStart(site);
        task.setLevel(level);
        task.setThreads(threads);
        task.setDir("mirror");
        service.setAttribute(TaskServiceMBean.ADD, task);
        return service;
    }
}
