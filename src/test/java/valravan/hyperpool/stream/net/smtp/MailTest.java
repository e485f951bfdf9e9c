package valravan.hyperpool.stream.net.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valravan.hyperpool.stream.net.smtp.Loop.fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;

import valravan.hyperpool.Element;
import valravan.hyperpool.Start;

/**
 * The mail server of the start dialog's template: SMTP into the queue, the processor delivering
 * into the mailboxes or by MX to another server.
 */
public class MailTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private int smtp, pop3;
    private List<Object> units;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        smtp = Loop.port();
        pop3 = Loop.port();
        units = Loop.build(fragment("smtp/resources/mailserver.xml").replace("<int>2525</int>", "<int>" + smtp + "</int>")
                .replace("<int>1110</int>", "<int>" + pop3 + "</int>").replace("<long>60</long>", "<long>1</long>"));
    }

    @After
    public void tearDown() throws Exception {
        stop(units);
    }

    private static void stop(List<Object> units) throws Exception {
        if (units != null)
            for (Object unit : units)
                if (unit instanceof Element)
                    ((Element) unit).stop();
    }

    /**
     * @param to the recipients, split by ",".
     */
    private static void send(Loop.Client c, String from, String to, String body) throws Exception {
        assertEquals("250 OK", c.send("MAIL FROM:<" + from + ">"));
        for (String rcpt : to.split(","))
            assertEquals("250 OK", c.send("RCPT TO:<" + rcpt + ">"));
        assertTrue(c.send("DATA").startsWith("354"));
        c.send("Subject: test\r\n\r\n" + body + "\r\n.");
    }

    private File box(String user) {
        return new File(home.getRoot(), "mail/boxes/" + user);
    }

    private ProcessorService processor() {
        return (ProcessorService) units.get(11);
    }

    /**
     * Starts the DNS stand-in on a free port with the zone's lines and points dnsjava at it.
     */
    private Process dns(String zone) throws Exception {
        int port;
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        File file = home.newFile("zone");
        Files.write(file.toPath(), zone.getBytes());
        Process dns = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                new String(Files.readAllBytes(Paths.get("target/classpath"))).trim(), "stubs/dns/DnsServer.java",
                String.valueOf(port), file.getPath()).redirectErrorStream(true).start();
        assertTrue(new BufferedReader(new InputStreamReader(dns.getInputStream())).readLine().startsWith("DNS stand-in"));
        SimpleResolver resolver = new SimpleResolver("127.0.0.1");
        resolver.setPort(port);
        Lookup.setDefaultResolver(resolver);
        return dns;
    }

    /**
     * Two messages of one session go each to its own recipient's mailbox.
     */
    @Test
    public void mailIsStoredAndDeliveredToTheMailboxes() throws Exception {
        try (Loop.Client c = new Loop.Client(smtp)) {
            assertTrue(c.line().startsWith("220"));
            assertEquals("250 Hello client", c.send("EHLO client"));
            send(c, "Ann@Remote.test", "bob@localhost", "one");
            send(c, "ann@remote.test", "carol@localhost", "two");
            assertEquals("221 Signing off", c.send("QUIT"));
        }
        for (int i = 0; i < 50 && !(box("carol@localhost").exists() && box("bob@localhost").exists()); i++)
            Thread.sleep(100);
        Thread.sleep(200);
        File[] bob = box("bob@localhost").listFiles(), carol = box("carol@localhost").listFiles();
        assertEquals(1, bob.length);
        assertEquals(1, carol.length);
        assertTrue(new String(Files.readAllBytes(bob[0].toPath())).contains("one"));
        assertTrue(new String(Files.readAllBytes(carol[0].toPath())).contains("two"));
        assertEquals(0, new File(home.getRoot(), "mail/queue").list().length);
    }

    /**
     * A local recipient that can't be delivered to spares the others, and its sender gets a bounce
     * once the retries are used up.
     */
    @Test
    public void failedLocalDeliveryIsBounced() throws Exception {
        processor().setRetries(1);
        try (Loop.Client c = new Loop.Client(smtp)) {
            c.line();
            c.send("HELO client");
            send(c, "eve@localhost", "a/b@localhost,dave@localhost", "four");
            c.send("QUIT");
        }
        File dave = box("dave@localhost"), eve = box("eve@localhost");
        for (int i = 0; i < 50 && !(dave.exists() && eve.exists()); i++)
            Thread.sleep(100);
        Thread.sleep(200);
        assertEquals(1, dave.list().length);
        String bounce = new String(Files.readAllBytes(eve.listFiles()[0].toPath()));
        assertTrue(bounce, bounce.contains("Message delivery error") && bounce.contains("a/b@localhost"));
    }

    /**
     * The recipients filter refuses a recipient off its allow list, which leaves no message to
     * take, and the store refuses what it does not know.
     */
    @Test
    public void refusedRecipientsAndCommandsAreAnswered() throws Exception {
        ((RecipientsService) units.get(4)).setAttribute("def", false);
        try (Loop.Client c = new Loop.Client(smtp)) {
            c.line();
            c.send("HELO client");
            assertEquals("250 OK", c.send("MAIL FROM:<ann@remote.test>"));
            assertEquals("550 User does not exist", c.send("RCPT TO:<bob@localhost>"));
            assertEquals("503 Command not allowed", c.send("DATA"));
            assertEquals("500 Command unrecognized: VRFY bob", c.send("VRFY bob"));
        }
    }

    /**
     * A message to a remote domain goes by the domain's MX, which the DNS stand-in names, to
     * another server on loopback, in the same pass as its local recipient, which sorts last.
     */
    @Test
    public void remoteMailIsRelayedByMx() throws Exception {
        int remote = Loop.port();
        Process dns = dns("far.test MX 10 127.0.0.1:" + remote + "\n");
        List<Object> server = null;
        try {
            server = Loop.build(Loop.project(Loop.node("smtp/resources/store.xml").replace("mail/queue", "remote"),
                    Loop.in("InService", remote)));
            try (Loop.Client c = new Loop.Client(smtp)) {
                c.line();
                c.send("HELO client");
                send(c, "ann@localhost", "Dan@Far.test,bob@localhost", "three");
                c.send("QUIT");
            }
            for (int i = 0; i < 50 && !box("bob@localhost").exists(); i++)
                Thread.sleep(100);
            // No pass after the one under way; stopped here, and so not in tearDown.
            ProcessorService processor = processor();
            units.remove(processor);
            processor.stop();
            File dir = new File(home.getRoot(), "remote");
            for (int i = 0; i < 100 && !(dir.exists() && dir.list().length == 2); i++)
                Thread.sleep(100);
            File[] files = dir.listFiles((d, name) -> !name.endsWith(".eml"));
            assertEquals(1, files.length);
            assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("dan@far.test"));
        } finally {
            dns.destroy();
            stop(server);
        }
    }

    /**
     * The SMTP relay to the MX hosts, behind its own listener, opens a new connection for the next
     * recipient after the MX host has refused the last one's greeting.
     */
    @Test
    public void relayConnectsAgainAfterARefusal() throws Exception {
        int relay = Loop.port(), remote = Loop.port();
        Process dns = dns("remote.test MX 10 127.0.0.1:" + remote + "\n");
        List<Object> switches = null, server = null;
        try {
            switches = Loop.build(Loop.project(Loop.node("smtp/resources/switch.xml"), Loop.in("InService", relay)));
            try (Loop.Client c = new Loop.Client(relay)) {
                c.line();
                c.send("HELO client");
                assertEquals("250 OK", c.send("MAIL FROM:<ann@localhost>"));
                try (ServerSocket busy = new ServerSocket(remote, 1, InetAddress.getLoopbackAddress())) {
                    c.out.write("RCPT TO:<dan@remote.test>\r\n".getBytes());
                    c.out.flush();
                    try (Socket refused = busy.accept()) {
                        refused.getOutputStream().write("554 Busy\r\n".getBytes());
                    }
                }
                assertEquals("554 Busy", c.line());
                server = Loop.build(Loop.project(Loop.node("smtp/resources/store.xml").replace("mail/queue", "remote"),
                        Loop.in("InService", remote)));
                assertEquals("250 OK", c.send("RCPT TO:<dan@remote.test>"));
            }
        } finally {
            dns.destroy();
            stop(switches);
            stop(server);
        }
    }
}
