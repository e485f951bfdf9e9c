package valravan.hyperpool.stream.net.socks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valravan.hyperpool.Element;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.ListSelector;
import valravan.hyperpool.stream.net.smtp.Loop;

/**
 * The SOCKS proxy of the start dialog's template, between a SOCKS5 client and echo servers on
 * loopback.
 */
public class SocksTest {

    private static final byte[] PING = "ping".getBytes();

    private int port;
    private int mu;
    private List<Object> units;

    @Before
    public void setUp() throws Exception {
        // The proxy runs under the product's limit of client addresses, as without a serial.
        mu = valravan.hyperpool.Start.MU;
        valravan.hyperpool.Start.MU = 2;
        port = Loop.port();
        units = Loop.build(Loop.fragment("socks/resources/proxy.xml").replace("<int>1080</int>", "<int>" + port + "</int>"));
    }

    @After
    public void tearDown() throws Exception {
        valravan.hyperpool.Start.MU = mu;
        for (Object unit : units)
            if (unit instanceof Element)
                ((Element) unit).stop();
    }

    /**
     * Greets, sends a request and reads its reply.
     */
    private static InetSocketAddress request(Socket socket, int command, byte[] target) throws Exception {
        socket.getOutputStream().write(new byte[] {5, 1, 0});
        DataInputStream in = new DataInputStream(socket.getInputStream());
        assertEquals(5, in.read());
        assertEquals(0, in.read());
        socket.getOutputStream().write(new byte[] {5, (byte) command, 0});
        socket.getOutputStream().write(target);
        return reply(in);
    }

    /**
     * Reads a reply, whose address is IPv4 or IPv6.
     */
    private static InetSocketAddress reply(DataInputStream in) throws Exception {
        byte[] reply = new byte[4];
        in.readFully(reply);
        assertEquals(0, reply[1]);
        byte[] address = new byte[reply[3] == 4 ? 16 : 4];
        in.readFully(address);
        return new InetSocketAddress(InetAddress.getByAddress(address), in.readUnsignedShort());
    }

    private static byte[] target(byte[] address, int port) {
        byte[] target = new byte[address.length + 3];
        target[0] = (byte) (address.length == 4 ? 1 : 3);
        System.arraycopy(address, 0, target, 1, address.length);
        target[target.length - 2] = (byte) (port >> 8);
        target[target.length - 1] = (byte) port;
        return target;
    }

    /**
     * CONNECT to a host by name reaches the TCP echo server while another connection is open (the
     * listener counts the client addresses of SOCKS connections too); both bytes of its port are
     * over 0x7f, and each hop reads and writes them unsigned.
     */
    @Test
    public void tcpGoesThroughTheProxy() throws Exception {
        int to = Loop.port();
        while (to < 0x8000 || (to & 0x80) == 0)
            to = Loop.port();
        try (ServerSocket echo = new ServerSocket(to, 1, InetAddress.getLoopbackAddress());
                Socket first = new Socket("127.0.0.1", port)) {
            first.getOutputStream().write(new byte[] {5, 1, 0});
            assertEquals(5, first.getInputStream().read());
            new Thread(() -> {
                try (Socket s = echo.accept()) {
                    s.getOutputStream().write(s.getInputStream().readNBytes(PING.length));
                } catch (Exception e) {
                }
            }).start();
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(10000);
                byte[] name = "localhost".getBytes();
                byte[] address = new byte[name.length + 1];
                address[0] = (byte) name.length;
                System.arraycopy(name, 0, address, 1, name.length);
                request(socket, 1, target(address, to));
                socket.getOutputStream().write(PING);
                assertArrayEquals(PING, socket.getInputStream().readNBytes(PING.length));
            }
        }
    }

    /**
     * Each SOCKS selector serves the connection on the line it picks: the priorities selector its
     * default line, the list selector the line whose list holds the client's host name.
     */
    @Test
    public void selectorsServeOnTheirLine() throws Exception {
        String line = Chain.node(Chain.unit("Line"), Loop.node("socks/resources/switch.xml"));
        try (ServerSocket to = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            for (String selector : new String[] {"priorities", "list"}) {
                tearDown();
                units = Loop.build(Loop.project(Chain.node(Chain.unit("Group"), line, line),
                        Loop.node("socks/resources/" + selector + ".xml"), Loop.in("socks.InService", port)));
                ListSelector lines = (ListSelector) units.get(6);
                lines.setDef(1);
                lines.getList().get(0).add(InetAddress.getByName("127.0.0.1").getCanonicalHostName());
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    socket.setSoTimeout(10000);
                    request(socket, 1, target(new byte[] {127, 0, 0, 1}, to.getLocalPort()));
                    assertEquals(1, ((SwitchService) units.get(selector.equals("list") ? 3 : 5)).getConnections().size());
                }
            }
        }
    }

    /**
     * BIND's first reply names the address that the client reached and the port that listens, its
     * second the peer that connected there; the peer's bytes then reach the client.
     */
    @Test
    public void bindNamesItsAddressThenThePeer() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(10000);
            InetSocketAddress bound = request(socket, 2, target(new byte[] {127, 0, 0, 1}, 0));
            assertEquals(socket.getInetAddress(), bound.getAddress());
            try (Socket peer = new Socket(bound.getAddress(), bound.getPort())) {
                assertEquals(peer.getLocalSocketAddress(), reply(new DataInputStream(socket.getInputStream())));
                peer.getOutputStream().write(PING);
                assertArrayEquals(PING, socket.getInputStream().readNBytes(PING.length));
            }
        }
    }

    /**
     * UDP ASSOCIATE gives the address that the client reached and a relay port; a datagram sent
     * there reaches the UDP echo server, and its answer comes back from the relay.
     */
    @Test
    public void udpGoesThroughTheRelay() throws Exception {
        try (DatagramSocket echo = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                Socket socket = new Socket("127.0.0.1", port)) {
            new Thread(() -> {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[100], 100);
                    echo.receive(packet);
                    echo.send(packet);
                } catch (Exception e) {
                }
            }).start();
            socket.setSoTimeout(10000);
            client.setSoTimeout(10000);
            InetSocketAddress relay = request(socket, 3, target(new byte[] {127, 0, 0, 1}, echo.getLocalPort()));
            assertEquals(socket.getInetAddress(), relay.getAddress());
            client.send(new DatagramPacket(PING, PING.length, relay));
            DatagramPacket packet = new DatagramPacket(new byte[100], 100);
            client.receive(packet);
            assertEquals("ping", new String(packet.getData(), 0, packet.getLength()));
            assertEquals(relay.getPort(), packet.getPort());
        }
    }
}
