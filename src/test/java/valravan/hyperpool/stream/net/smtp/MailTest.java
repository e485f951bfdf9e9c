package valravan.hyperpool.stream.net.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valravan.hyperpool.stream.net.smtp.Loop.fragment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
        for (Object unit : units)
            if (unit instanceof Element)
                ((Element) unit).stop();
    }

    private static void send(Loop.Client c, String from, String to, String body) throws Exception {
        assertEquals("250 OK", c.send("MAIL FROM:<" + from + ">"));
        assertEquals("250 OK", c.send("RCPT TO:<" + to + ">"));
        assertTrue(c.send("DATA").startsWith("354"));
        c.send("Subject: test\r\n\r\n" + body + "\r\n.");
    }

    private File box(String user) {
        return new File(home.getRoot(), "mail/boxes/" + user);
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
}
