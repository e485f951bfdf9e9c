/*
 * Gives the tests loopback HTTP endpoints and a minimal client. origin and listen each start a
 * listener on a free loopback port and record it in the shared closing list, which close stops and
 * empties, so close must run after each test. client opens a socket with a read timeout. send
 * writes one raw request, and read parses exactly one reply and leaves the stream at the start of
 * the next one, so several requests can share one kept-alive connection.
 */
package valravan.hyperpool.stream.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import valravan.hyperpool.ElementMBean;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.net.InService;

/**
 * Test support: origin servers and proxy listeners on loopback, and a client that reads one
 * response at a time from a kept-alive socket.
 */
public class Http {

    /**
     * Holds every HttpServer and InService started here; close casts anything that is not an
     * HttpServer to InService, so only those two kinds may be added.
     */
    public static final List<Object> closing = new ArrayList<Object>();

    static String fragment(String name) throws Exception {
        return Chain.fragment("/valravan/hyperpool/stream/net/http/resources/" + name);
    }

    /**
     * An origin answering "name:path" with a length, a POST with its body in chunks, 304 when
     * If-Modified-Since holds its Last-Modified, the tail from a Range with 206; the request's
     * Accept-Encoding and Host come back as fields; a .txt path is text/plain.
     */
    static int origin(final String name) throws IOException {
        // Port 0 lets the system pick a free port, which the method returns from the bound
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                byte[] body = (name + ":" + x.getRequestURI()).getBytes();
                x.getResponseHeaders().add("Last-Modified", "Thu, 01 Jan 2026 00:00:00 GMT");
                x.getResponseHeaders().add("Accept-Ranges", "bytes");
                x.getResponseHeaders().add("X-Encoding", String.valueOf(x.getRequestHeaders().getFirst("Accept-Encoding")));
                x.getResponseHeaders().add("X-Host", String.valueOf(x.getRequestHeaders().getFirst("Host")));
                if (x.getRequestURI().getPath().endsWith(".txt"))
                    x.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
                String range = x.getRequestHeaders().getFirst("Range");
                if (x.getRequestMethod().equals("POST")) {
                    body = (name + ":" + new String(x.getRequestBody().readAllBytes())).getBytes();
                    // A length of 0 makes the HttpServer send this reply chunked, which ProxyTest
                    // checks through the proxy.
                    x.sendResponseHeaders(200, 0);
                } else if ("Thu, 01 Jan 2026 00:00:00 GMT".equals(x.getRequestHeaders().getFirst("If-Modified-Since"))) {
                    // -1 declares no body; the empty array keeps the shared write below from
                    // sending any bytes.
                    x.sendResponseHeaders(304, -1);
                    body = new byte[0];
                } else if (range != null) {
                    // Takes the digits between "bytes=" and the trailing '-', so only the
                    // open-ended form "bytes=N-" is understood; for name a and path /x the body is
                    // "a:/x" (4 bytes), and "bytes=2-" gives Content-Range "bytes 2-3/4" and body
                    // "/x".
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    x.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    body = java.util.Arrays.copyOfRange(body, from, body.length);
                    x.sendResponseHeaders(206, body.length);
                } else
                    x.sendResponseHeaders(200, x.getRequestMethod().equals("HEAD") ? -1 : body.length);
                OutputStream out = x.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        closing.add(server);
        return server.getAddress().getPort();
    }

    /**
     * The element serving a new loopback port, as the in service of a chain.
     */
    public static int listen(ElementMBean element) throws Exception {
        // Opens and closes a ServerSocket only to learn a free port number, which is then given to
        // the InService.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        InService in = new InService(null, 10000);
        in.setElement(element);
        in.setPort(port);
        closing.add(in);
        return port;
    }

    public static void close() throws Exception {
        for (Object o : closing)
            if (o instanceof HttpServer)
                ((HttpServer) o).stop(0);
            else
                ((InService) o).stop();
        // Clearing lets the next test start from an empty list.
        closing.clear();
    }

    public static Socket client(int port) throws IOException {
        Socket s = new Socket("127.0.0.1", port);
        // A 10 s read timeout makes a missing reply fail the test with an exception instead of
        // blocking it.
        s.setSoTimeout(10000);
        return s;
    }

    /**
     * A response: its status, its fields (lower-case names) and its body.
     */
    public static class Reply {
        public int code;
        public Map<String, String> fields = new TreeMap<String, String>();
        public String body;
    }

    public static Reply send(Socket s, String request) throws IOException {
        s.getOutputStream().write(request.getBytes());
        s.getOutputStream().flush();
        // A reply to HEAD carries no body, and a 200 to CONNECT is followed by the tunnel, so both
        // are read without one.
        return read(s.getInputStream(), request.startsWith("HEAD") || request.startsWith("CONNECT"));
    }

    static Reply read(InputStream in, boolean head) throws IOException {
        Reply r = new Reply();
        String line = line(in);
        // The code is the second space-separated token of the status line, e.g. 304 from "HTTP/1.1
        // 304 Not Modified".
        r.code = Integer.parseInt(line.split(" ")[1]);
        // Fields are read up to the blank line; names are lower-cased, and a repeated name keeps
        // its last value.
        while (!(line = line(in)).isEmpty())
            r.fields.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
        // Without chunking or a length, the body is read until the peer closes the connection,
        // except after HEAD or a 304.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equals(r.fields.get("transfer-encoding"))) {
            // Each size line is hexadecimal, and the loop's update step consumes the CRLF after
            // each chunk; a size of 0 ends the loop, and the next line call consumes the blank
            // line after the last chunk, which assumes no trailer fields.
            for (int n; (n = Integer.parseInt(line(in).trim(), 16)) > 0; line(in))
                body.write(in.readNBytes(n));
            line(in);
        }
        else if (r.fields.containsKey("content-length") && !head)
            body.write(in.readNBytes(Integer.parseInt(r.fields.get("content-length"))));
        else if (!head && r.code != 304 && !r.fields.containsKey("content-length"))
            body.write(in.readAllBytes());
        // Bytes are decoded with the platform's default charset.
        r.body = body.toString();
        return r;
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder s = new StringBuilder();
        // Reads one byte at a time so nothing past the line is buffered away from the next read;
        // CR is dropped, each byte becomes one char, and end of stream before LF raises
        // IOException, which is how a closed connection reaches the tests.
        for (int b; (b = in.read()) != '\n'; )
            if (b == -1)
                throw new IOException("closed");
            else if (b != '\r')
                s.append((char) b);
        return s.toString();
    }
}
