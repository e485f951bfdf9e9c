/*
 * Integration tests that build chains of net elements from the XML fragments in this package's
 * resources with Chain, start them as a server under a temporary home directory, and drive them
 * with real TCP and UDP clients on loopback. setUp must run before any chain is built: it points
 * Start at the temporary folder, marks the process as a server and starts an echo TCP server that
 * most out services forward to. tearDown stops every Element the test stored in units and closes
 * the echo. Several tests attach manager editors to the live elements through the platform MBean
 * server and check their Swing models on the event thread with edt.
 */
package valravan.hyperpool.stream.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static valravan.hyperpool.stream.Chain.node;
import static valravan.hyperpool.stream.Chain.unit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.category.SlidingCategoryDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.IElement;
import valravan.hyperpool.IUnit;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Chain;
import valravan.hyperpool.stream.IInt;
import valravan.hyperpool.stream.ILong;
import valravan.hyperpool.stream.IPrioritiesModel;
import valravan.manager.stream.net.themes.IClientStatType;

/**
 * The net elements built from the catalogue's fragments through build.xsl, as the server builds
 * them, carrying traffic from clients on loopback; the manager's editors connected over JMX.
 */
public class NetTest {

    /**
     * A fresh home directory for each test; the stats tests read the files that the services write
     * under it.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private static final InetAddress LOOP = InetAddress.getLoopbackAddress();
    /**
     * Five bytes sent by every client, mixing values above 0x7f with a newline; its length drives
     * the byte counts asserted below, for example 2 * 5 = 10 bytes each way for a connection
     * echoed twice.
     */
    private static final byte[] DATA = {1, 2, (byte) 0x80, (byte) 0xff, '\n'};

    /**
     * Empty until a test builds its chain, so tearDown has nothing to stop when a test fails
     * earlier.
     */
    private List<Object> units = Collections.emptyList();
    private ServerSocket echo;

    @Before
    public void setUp() throws Exception {
        // Set before Chain.build so that the services' files land under home, where the stats and
        // quota tests look for them.
        System.setProperty(Start.HOME, home.getRoot().getPath());
        Start.SYSTEM_NAME = "hyperpool";
        Start.NAME = "hyperpool";
        Start.server = true;
        echo = echo();
    }

    @After
    public void tearDown() throws Exception {
        // Only Element units are stopped; other objects of the chain's tree in the list are
        // skipped.
        for (Object unit : units)
            if (unit instanceof valravan.hyperpool.Element)
                ((valravan.hyperpool.Element) unit).stop();
        // Start.server is static and shared by every test in the JVM, so it is reset here.
        Start.server = false;
        echo.close();
    }

    /**
     * A fragment of this package's catalogue, each of its values old given as new.
     */
    private static String net(String name, Object... values) throws Exception {
        // Values come in old/new pairs, and only text that is the whole content of an XML element,
        // between '>' and '<', is replaced: net("out.xml", 80, 5000) turns ">80<" into ">5000<".
        // An odd number of values fails at values[i + 1].
        String s = Chain.fragment("/valravan/hyperpool/stream/net/resources/" + name);
        for (int i = 0; i < values.length; i += 2)
            s = s.replace(">" + values[i] + "<", ">" + values[i + 1] + "<");
        return s;
    }

    private static int free() throws IOException {
        // Binding port 0 yields an ephemeral port, which is closed at once; the chain binds it
        // later, so the port is only likely to be still free.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * A TCP server on loopback that sends back what it reads.
     */
    private static ServerSocket echo() throws IOException {
        // Bound to loopback alone, with a backlog of 50, on an ephemeral port the tests read with
        // getLocalPort.
        final ServerSocket server = new ServerSocket(0, 50, LOOP);
        new Thread() {
            public void run() {
                try {
                    // Closing the server in tearDown makes accept throw, which ends this loop;
                    // errors are dropped on purpose.
                    while (true) {
                        // Each connection gets its own thread, so the tests that keep two clients
                        // open are echoed at once.
                        final Socket s = server.accept();
                        new Thread() {
                            public void run() {
                                try (Socket c = s) {
                                    InputStream in = c.getInputStream();
                                    byte[] b = new byte[8192];
                                    // read returns -1 at end of stream and never 0 for a non-empty
                                    // buffer, so the loop ends when the client closes its output.
                                    for (int n; (n = in.read(b)) > 0;)
                                        c.getOutputStream().write(b, 0, n);
                                } catch (IOException e) {
                                }
                            }
                        }.start();
                    }
                } catch (IOException e) {
                }
            }
        }.start();
        return server;
    }

    /**
     * A client from the given loopback address: sends DATA and reads as much back; the socket stays
     * open.
     */
    private static Socket client(int port, String from) throws IOException {
        // Binding the local end to from makes the service see that address as the client, which
        // lets the licence test present three distinct clients.
        Socket s = new Socket(LOOP, port, InetAddress.getByName(from), 0);
        // A five-second read timeout makes a chain that never answers fail the test instead of
        // hanging it.
        s.setSoTimeout(5000);
        s.getOutputStream().write(DATA);
        byte[] back = new byte[DATA.length];
        // readFully waits for all five bytes even when the echo returns them in pieces, and throws
        // EOFException if the connection closes first.
        new DataInputStream(s.getInputStream()).readFully(back);
        assertArrayEquals(DATA, back);
        return s;
    }

    /**
     * A client that the server closes unserved.
     */
    private static void refused(int port, String from) throws IOException {
        // A refusal shows either as end of stream on the first read or as a SocketException from
        // connecting, writing or reading; both pass.
        try (Socket s = new Socket(LOOP, port, InetAddress.getByName(from), 0)) {
            s.setSoTimeout(5000);
            s.getOutputStream().write(DATA);
            // -1 means the server closed the connection without sending anything back.
            assertEquals(-1, s.getInputStream().read());
        } catch (java.net.SocketException e) {
        }
    }

    /**
     * Connects the editor as the manager does, to the element that the server registered.
     */
    private static <T extends IElement> T connect(T editor, Object element) throws Exception {
        // The private id inherited from IUnit is set by reflection to the element's ID, so that
        // connect finds the element that the server registered.
        Field id = IUnit.class.getDeclaredField("id");
        id.setAccessible(true);
        id.setInt(editor, ((valravan.hyperpool.Element) element).getID());
        editor.connect(ManagementFactory.getPlatformMBeanServer());
        // An empty step through edt waits until work queued on the event thread by connect has
        // run.
        edt(null);
        return editor;
    }

    /**
     * Runs the step on the event thread, and waits until the condition holds there.
     */
    private static void edt(final Runnable step, final Callable<Boolean>... until) throws Exception {
        // invokeAndWait returns only after the step has run; it throws if called from the event
        // thread itself.
        SwingUtilities.invokeAndWait(step != null ? step : new Runnable() {
            public void run() {
            }
        });
        // With no condition ok starts true and the loop is skipped; otherwise only until[0] is
        // polled, up to 100 times 50 ms apart, about five seconds, and an exception from it counts
        // as not yet true.
        final boolean[] ok = {until.length == 0};
        for (int i = 0; i < 100 && !ok[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        ok[0] = until[0].call();
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Fails the test when the condition never held within the polling time.
        assertTrue(ok[0]);
    }

    private static JDialog dialog() {
        JDialog dialog = new JDialog();
        dialog.setContentPane(new JOptionPane());
        return dialog;
    }

    /**
     * A failover whose first line's out service is refused serves the same client through its
     * second line.
     */
    @Test
    public void failoverServesTheClientThroughTheNextLine() throws Exception {
        // The first Line's out service gets a port from free() with nothing listening, so its
        // connection is refused; only the second Line reaches the echo, and the client's echo
        // check passes only through it.
        int in = free();
        units = Chain.units(Chain.build(node(unit("Group"), node(unit("Line"), net("out.xml", 80, free())),
                node(unit("Line"), net("out.xml", 80, echo.getLocalPort()))), Chain.fragment("try.xml"),
                net("in.xml", 8080, in)));
        // client has already asserted the echo; closing is all that is left.
        client(in, "127.0.0.1").close();
    }

    /**
     * A UDP forward to an echo server on loopback carries datagrams both ways.
     */
    @Test
    public void udpForwardCarriesDatagrams() throws Exception {
        // UDP echo on loopback: each received packet keeps its sender's address, so sending it
        // back answers that sender; datagrams over 100 bytes are cut.
        final DatagramSocket server = new DatagramSocket(0, LOOP);
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(new byte[100], 100);
                        server.receive(p);
                        server.send(p);
                    }
                } catch (IOException e) {
                }
            }
        }.start();
        int in = free();
        // The UDP out service targets the echo's port in place of 53, and the in service listens
        // on in in place of 5300.
        units = Chain.units(Chain.build(net("udpout.xml", 53, server.getLocalPort()), net("udpin.xml", 5300, in)));
        try (DatagramSocket client = new DatagramSocket(0, LOOP)) {
            client.setSoTimeout(5000);
            // Two rounds check that the forward keeps carrying datagrams after its first reply.
            for (int i = 0; i < 2; i++) {
                client.send(new DatagramPacket(DATA, DATA.length, LOOP, in));
                DatagramPacket p = new DatagramPacket(new byte[100], 100);
                client.receive(p);
                // getData is the whole 100-byte buffer, so it is cut to getLength before
                // comparing.
                assertArrayEquals(DATA, Arrays.copyOf(p.getData(), p.getLength()));
            }
        } finally {
            // Closing the echo socket makes receive throw, which ends its thread.
            server.close();
        }
    }

    /**
     * Setting the port a forward already listens on keeps it serving; a new port moves it.
     */
    @Test
    public void samePortKeepsTheForwardServing() throws Exception {
        int in = free(), moved = free();
        units = Chain.units(Chain.build(net("out.xml", 80, echo.getLocalPort()), net("in.xml", 8080, in)));
        // Element 2 of this chain's units is the in service listening on in.
        InService service = (InService) units.get(2);
        // Fifteen rounds of setting the unchanged port, each followed by a served client, check
        // that a repeated setting does not stop the listener.
        for (int i = 0; i < 15; i++) {
            service.setAttribute("port", in);
            client(in, "127.0.0.1").close();
        }
        service.setAttribute("port", moved);
        client(moved, "127.0.0.1").close();
        // After the move the old port must no longer serve: the client is closed unserved or
        // refused.
        refused(in, "127.0.0.1");
    }

    /**
     * A maximum of 2 serves two connections at once from one address and refuses a third.
     */
    @Test
    public void connectionsLimitServesTheMaximum() throws Exception {
        int in = free();
        units = Chain.units(Chain.build(net("out.xml", 80, echo.getLocalPort()), net("connections.xml"),
                net("in.xml", 8080, in)));
        ((ConnectionsService) units.get(2)).setMax(2);
        // Both sockets stay open for the whole block, so the third client from the same address
        // meets two active connections.
        try (Socket a = client(in, "127.0.0.1"); Socket b = client(in, "127.0.0.1")) {
            refused(in, "127.0.0.1");
        }
    }

    /**
     * While the licence's limit of two client addresses is reached, a third address is refused.
     */
    @Test
    public void licenceLimitsDistinctAddresses() throws Exception {
        int in = free();
        units = Chain.units(Chain.build(net("out.xml", 80, echo.getLocalPort()), net("in.xml", 8080, in)));
        // Start.MU is static, so it is saved and restored in finally for the tests that follow.
        int mu = Start.MU;
        Start.MU = 2;
        try (Socket a = client(in, "127.0.0.1"); Socket b = client(in, "127.0.0.2")) {
            refused(in, "127.0.0.3");
        } finally {
            Start.MU = mu;
        }
    }

    /**
     * Each hour's report holds the bytes each way of all the client's open connections, and the
     * manager's chart shows them, its dataset changed on the event thread alone.
     */
    @Test
    public void statisticsReportTheHourAndChartIt() throws Exception {
        int in = free();
        units = Chain.units(Chain.build(net("out.xml", 80, echo.getLocalPort()), net("stat.xml"),
                net("in.xml", 8080, in)));
        StatService stat = (StatService) units.get(2);
        // The task that the service's timer runs at the end of each hour.
        java.lang.reflect.Constructor<?> hour = Class.forName(StatService.class.getName() + "$1")
                .getDeclaredConstructor(StatService.class);
        // The anonymous class's constructor is not public, and it takes the enclosing StatService
        // as its argument.
        hour.setAccessible(true);
        // The first run reports the one echo each connection made in client(), 2 × 5 = 10 bytes
        // each way; the second run reports the second echo below, again 10, hence two lines each
        // with 2 * DATA.length.
        try (Socket a = client(in, "127.0.0.1"); Socket b = client(in, "127.0.0.1")) {
            ((Runnable) hour.newInstance(stat)).run();
            for (Socket s : new Socket[] {a, b}) {
                s.getOutputStream().write(DATA);
                new DataInputStream(s.getInputStream()).readFully(new byte[DATA.length]);
            }
            ((Runnable) hour.newInstance(stat)).run();
        }
        // The report is the first file listed in the stat directory under home.
        File[] files = new File(home.getRoot(), "stat").listFiles();
        String host = LOOP.getCanonicalHostName();
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(2, lines.size());
        for (String text : lines) {
            // Fields are split on ';'; field 0 is not checked, and fields 1 to 3 must be the
            // loopback host name and the byte count each way.
            List<String> line = Arrays.asList(text.split(";"));
            assertEquals(Arrays.asList(host, "" + 2 * DATA.length, "" + 2 * DATA.length), line.subList(1, 4));
        }

        final IStatControl control = new IStatControl();
        final JButton refresh = new JButton();
        // The second entry spans two days in milliseconds, 2 × 86,400,000; it is selected below.
        final JComboBox box = new JComboBox(new ILong[] {new ILong(0, "0"), new ILong(2 * 86400000L, "2")});
        final JPanel panel = new JPanel(), chart = new JPanel();
        final DefaultCategoryDataset data = new DefaultCategoryDataset();
        // Set once any dataset change happens off the event thread; the |= keeps it true from then
        // on.
        final boolean[] off = {false};
        data.addChangeListener(new org.jfree.data.general.DatasetChangeListener() {
            public void datasetChanged(org.jfree.data.general.DatasetChangeEvent e) {
                off[0] |= !SwingUtilities.isEventDispatchThread();
            }
        });
        // The control is wired with all its components and initialised on the event thread, before
        // the editor is connected.
        edt(new Runnable() {
            public void run() {
                control.setPanel(chart);
                control.setButtonRefresh(refresh);
                control.setModel(new DefaultComboBoxModel(new Object[] {new IClientStatType("up")}));
                control.setComponent(panel);
                control.setChart(new JFreeChart(new CategoryPlot(new SlidingCategoryDataset(data, 0, 10),
                        new CategoryAxis(), new NumberAxis(), new BarRenderer())));
                control.setSmodel(new DefaultBoundedRangeModel());
                control.setContainer(panel);
                control.setButtonClear(new JButton());
                control.setDialogClear(dialog());
                control.setDialog(dialog());
                control.setBox(box);
                control.setButtonStart(new JButton());
                control.setButtonEnd(new JButton());
                control.init();
                box.setSelectedIndex(1);
            }
        });
        // Connecting the editor as the manager does makes it read the service that wrote the two
        // reports.
        connect(new IStatService("stat", control, dialog(), new JTextField(), new JFormattedTextField(), new JTextField()), stat);
        edt(new Runnable() {
            public void run() {
                refresh.doClick();
            }
        }, new Callable<Boolean>() {
            public Boolean call() {
                // The chart is done when refresh is enabled again, its panel sits in the container
                // and the host's single column holds 4 × 5 = 20 bytes, both reports together.
                return refresh.isEnabled() && chart.getParent() == panel && data.getColumnCount() == 1
                        && data.getValue("", host).longValue() == 4 * DATA.length;
            }
        });
        // No dataset change came from a thread other than the event thread.
        assertFalse(off[0]);
    }

    /**
     * Under its quota a client goes to the base line, over it to the line that names it; its stats
     * count the bytes back, and are kept over a restart in the same day; a stats file that can't be
     * read leaves them empty.
     */
    @Test
    public void quotaRoutesByTodaysBytes() throws Exception {
        // A stats file left empty, as a crash after its creation leaves it.
        File file = new File(home.getRoot(), "clients/stat.xml");
        // The empty stats file is created before the chain is built, so the selector starts from
        // it.
        file.getParentFile().mkdirs();
        file.createNewFile();
        String line = node(unit("Line"), node(unit("stream.Sink")));
        javax.swing.tree.DefaultMutableTreeNode root = Chain.build(node(unit("stream.Sink")),
                node(unit("Group"), line, line), net("clients.xml"));
        units = Chain.units(root);
        // Unit 7 is the clients selector; of the Sinks, unit 4 receives the client under its quota
        // and unit 6 over it.
        ClientsSelector selector = (ClientsSelector) units.get(7);
        ClientsItem item = new ClientsItem();
        item.setName(Start.NAME);
        // Quota 1 for the client named Start.NAME, listed under the second line: a stat of a few
        // reply bytes stays under it, and a stat of 1 << 20 = 1,048,576 bytes does not.
        item.setSize(1);
        selector.getList().get(1).add(item);
        // Each get starts a new stream routed by the current stats; writing DATA sends it to the
        // chosen Sink.
        selector.get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(DATA.length, ((valravan.hyperpool.stream.Sink) units.get(4)).data.size());
        long back = valravan.hyperpool.stream.Sink.REPLY.length;
        // The stat counts the Sink's reply, Sink.REPLY.length bytes, and not the bytes written.
        assertEquals(back, selector.getStat(Arrays.<Object>asList(item)).get(0).getSize());
        ClientsStat stat = new ClientsStat();
        stat.setSize(1 << 20);
        // The stat is set before stop, so that the reopened chain reads it back from the same
        // day's file.
        selector.setClientStat(Start.NAME, stat);
        selector.stop();
        units = Chain.units(Chain.reopen(root));
        selector = (ClientsSelector) units.get(7);
        selector.get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(DATA.length, ((valravan.hyperpool.stream.Sink) units.get(6)).data.size());
        // The reopened selector started from 1 << 20 bytes and added one more reply.
        assertEquals((1 << 20) + back, selector.getStat(Arrays.<Object>asList(item)).get(0).getSize());
        selector.stop();
        // Content that can't be read as stats makes the reopened selector start empty, so the
        // client is under its quota and back on Sink 4.
        Files.write(file.toPath(), "no stats".getBytes());
        units = Chain.units(Chain.reopen(root));
        selector = (ClientsSelector) units.get(7);
        selector.get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(DATA.length, ((valravan.hyperpool.stream.Sink) units.get(4)).data.size());
    }

    /**
     * After the daily reset, the bytes back of all a client's open connections count into its stat.
     */
    @Test
    public void quotaResetCountsEveryConnectionOfAClient() throws Exception {
        int in = free();
        String line = node(unit("Line"), net("out.xml", 80, echo.getLocalPort()));
        units = Chain.units(Chain.build(node(unit("Group"), line, line), net("clients.xml"), net("in.xml", 8080, in)));
        // In this chain the selector is unit 6.
        ClientsSelector selector = (ClientsSelector) units.get(6);
        // The task that the selector's timer runs at midnight.
        java.lang.reflect.Constructor<?> reset = Class.forName(ClientsSelector.class.getName() + "$1")
                .getDeclaredConstructor(ClientsSelector.class);
        // The anonymous class's constructor is not public and takes the enclosing selector.
        reset.setAccessible(true);
        ClientsItem item = new ClientsItem();
        // The stat is looked up under loopback's canonical host name, the name the test expects
        // its connections to be counted under.
        item.setName(LOOP.getCanonicalHostName());
        try (Socket a = client(in, "127.0.0.1"); Socket b = client(in, "127.0.0.1")) {
            ((Runnable) reset.newInstance(selector)).run();
            a.getOutputStream().write(DATA);
            b.getOutputStream().write(DATA);
            new DataInputStream(a.getInputStream()).readFully(new byte[DATA.length]);
            new DataInputStream(b.getInputStream()).readFully(new byte[DATA.length]);
            assertEquals(2 * DATA.length, selector.getStat(Arrays.<Object>asList(item)).get(0).getSize());
        }
    }

    /**
     * The quota editor shows the client's quota and line and offers the lines as the base; loaded
     * MB entered in its table reach the server, which then routes the client over its quota.
     */
    @Test
    public void quotaEditorShowsAndSendsTheStats() throws Exception {
        String line = node(unit("Line"), node(unit("stream.Sink")));
        units = Chain.units(Chain.build(node(unit("stream.Sink")), node(unit("Group"), line, line), net("clients.xml")));
        ClientsSelector selector = (ClientsSelector) units.get(7);
        ClientsItem item = new ClientsItem();
        item.setName(Start.NAME);
        item.setSize(1);
        selector.getList().get(1).add(item);
        // Shared between the table model, the definition model and the editor; connecting fills it
        // with the selector's items.
        List<Object> data = new java.util.ArrayList<Object>();
        IClientsModel clients = new IClientsModel("name", "size", "loaded", "progress", "line", data);
        JComboBox base = new JComboBox(new valravan.hyperpool.stream.ISelectorListModel());
        IInt[] weights = {new IInt(0, "none")};
        IClientsSelector editor = new IClientsSelector("clients", new valravan.hyperpool.stream.ISelectorListModel(),
                new JComboBox(new IClientsDefModel(data)), new JTable(new IPrioritiesModel("n", "c", "s", "cs", "ss",
                "c%", "s%", weights, 0, 0)), new JFormattedTextField(0.0), new JFormattedTextField(0.0), new JButton(),
                new JProgressBar(), new JTable(clients), new JButton(), new JButton(), data, dialog(), new JTextField(),
                new JFormattedTextField(), base, new JButton());
        // Unit 2 is the Group, whose lines the editor offers as the base.
        editor.setGroup((valravan.hyperpool.GroupMBean) units.get(2));
        connect(editor, selector);
        assertEquals(Arrays.asList(item), data);
        // Column 1 holds the quota, 1, and column 4 the line, unit 5, that the item is listed
        // under.
        assertEquals(1L, clients.getValueAt(0, 1));
        assertEquals(units.get(5), clients.getValueAt(0, 4));
        assertEquals(2, base.getModel().getSize());
        // Entering 1.0 loaded MB sends the stat to the server and puts the client over its quota,
        // so the next stream reaches Sink 6.
        clients.setValueAt(1.0, 0, 2);
        selector.get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(DATA.length, ((valravan.hyperpool.stream.Sink) units.get(6)).data.size());
        editor.disconnect();
    }

    /**
     * The ClamAV client, through an out service to the stand-in daemon, gets a clean verdict for
     * plain data and a finding for the EICAR test string.
     */
    @Test
    public void clamavClientGetsTheVerdict() throws Exception {
        // Runs the single-file program under the current JVM's launcher with argument 0; it prints
        // its port on its first output line, and its errors go to this process's error stream.
        Process clamd = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/clamd/Clamd.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            // readLine returns null if the process ends before printing a port.
            String port = new BufferedReader(new InputStreamReader(clamd.getInputStream())).readLine();
            assertNotNull(port);
            OutService out = new OutService(5000);
            out.setHost("127.0.0.1");
            out.setPort(Integer.parseInt(port));
            AntivirusClamAVService clam = new AntivirusClamAVService();
            clam.setElement(out);
            // The verdict is compared as the whole reply line.
            assertEquals("stream: OK", scan(clam, "plain text"));
            assertEquals("stream: Eicar-Test-Signature FOUND", scan(clam, "X5O!P%@AP[4\\PZX54(P^)7CC)7}"
                    + "$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*"));
        } finally {
            // The process is ended whether or not the assertions pass.
            clamd.destroy();
        }
    }

    private static String scan(AntivirusClamAVService clam, String text) throws Exception {
        // The Stream that get returns carries the scanner connection; open gives the stream for
        // the scanned data, and getResult gives the verdict.
        AntivirusClamAVConnection c = (AntivirusClamAVConnection)
                ((valravan.hyperpool.stream.Stream) clam.get(null)).connection;
        OutputStream data = c.open("127.0.0.1", 5000);
        data.write(text.getBytes("ISO-8859-1"));
        return c.getResult();
    }

    /**
     * Elements made in code, as the socks package makes them: a UDP listener without a message
     * binds, and a UDP outlet sends to its address when it has no host.
     */
    @Test
    public void udpElementsMadeInCode() throws Exception {
        // These elements are made with Start.server false; tearDown sets it false again.
        Start.server = false;
        UDPInService in = new UDPInService(100);
        in.setPort(0);
        // Setting port 0 must bind a socket on an ephemeral port even with no message set.
        assertNotNull(in.socket);
        in.stop();
        InetAddress address = InetAddress.getByName("127.0.0.2");
        try (DatagramSocket server = new DatagramSocket(0, address)) {
            server.setSoTimeout(5000);
            UDPOutService out = new UDPOutService(5000, 100);
            // The address is set directly and no host is given, so the outlet sends to 127.0.0.2.
            out.address = address;
            out.setPort(server.getLocalPort());
            OutputStream s = out.get(new ByteArrayOutputStream());
            s.write(DATA);
            // flush sends the datagram; receive then waits up to five seconds for it.
            s.flush();
            DatagramPacket p = new DatagramPacket(new byte[100], 100);
            server.receive(p);
            assertEquals(DATA.length, p.getLength());
            s.close();
        }
    }
}
