/*
 * Tests the POP3 mailbox server by building a model of the sender fragment, optional filters and a
 * listener on a free loopback port, then speaking POP3 to it through Loop.Client. setUp points the
 * server's home at a temporary folder and creates bob's mailbox; tests write message files there
 * before calling build. build sets bob, with password secret, as the only user, and tearDown stops
 * every built Element. The Swing test drives the editor's table model without building a server.
 * The antivirus test starts a clamd stub process, then checks the mailbox, quarantine and report
 * files.
 */
package valravan.hyperpool.stream.net.pop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.Element;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.net.smtp.Loop;

/**
 * The local mailbox server, alone and behind the antivirus filter, built from the catalogue's
 * fragments behind a listener.
 */
public class Pop3Test {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Written into the mailbox as the body of the message the antivirus filter must refuse.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private int port;
    /**
     * Starts empty so tearDown has nothing to stop in a test that never calls build; build
     * replaces it with the units in preorder, the project root at index 0.
     */
    private List<Object> units = new ArrayList<Object>();
    private File box;

    /**
     * Setting the home property before build makes the server resolve its mail and antivirus
     * folders inside the temporary folder.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(Start.HOME, home.getRoot().getPath());
        // Loop.port closes its probe socket before returning, so the port is free when chosen but
        // is bound only later by the listener.
        port = Loop.port();
        // Created up front so the mailbox exists even for a test that writes no message.
        box = new File(home.getRoot(), "mail/boxes/bob@localhost");
        box.mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        for (Object unit : units)
            if (unit instanceof Element)
                ((Element) unit).stop();
    }

    /**
     * Lays out the nodes as sender, then the filters in order, then the listener, because
     * Loop.project wants the chain's entry last; one filter gives three nodes.
     */
    private void build(String... filters) throws Exception {
        String[] nodes = new String[filters.length + 2];
        nodes[0] = Loop.node("pop3/resources/sender.xml");
        System.arraycopy(filters, 0, nodes, 1, filters.length);
        nodes[nodes.length - 1] = Loop.in("InService", port);
        units = Loop.build(Loop.project(nodes));
        // Index 1 is the first node after the root in preorder, the sender's service, which then
        // gets a one-user list.
        SenderUser user = new SenderUser();
        user.setName("bob@localhost");
        user.setPassword("secret");
        List<SenderUser> list = new ArrayList<SenderUser>();
        list.add(user);
        ((SenderService) units.get(1)).setListAttribute(0, list);
    }

    private Loop.Client login() throws Exception {
        Loop.Client c = new Loop.Client(port);
        // Skips the greeting; the caller closes the returned client.
        assertTrue(c.line().startsWith("+OK"));
        assertEquals("+OK Password required", c.send("USER bob@localhost"));
        assertEquals("+OK Login successful", c.send("PASS secret"));
        return c;
    }

    /**
     * A client lists, retrieves, tops and deletes a message of its mailbox, which stays its own
     * and as first listed.
     */
    @Test
    public void mailboxIsListedRetrievedToppedAndDeleted() throws Exception {
        // The size is 13 + 2 + 8 + 8 = 31 bytes, which STAT and LIST must report.
        Files.write(new File(box, "1.eml").toPath(), "Subject: hi\r\n\r\nbody 1\r\nbody 2\r\n".getBytes());
        build();
        try (Loop.Client c = login()) {
            assertEquals("-ERR Already logged in", c.send("USER ann@localhost"));
            assertEquals("+OK 1 31", c.send("STAT"));
            c.send("LIST");
            assertEquals(List.of("1 31"), c.lines());
            c.send("UIDL");
            // The unique id is the message's file name.
            assertEquals(List.of("1 1.eml"), c.lines());
            // Mail that arrives now waits for the next session.
            Files.write(new File(box, "2.eml").toPath(), "new\r\n".getBytes());
            c.send("RETR 1");
            assertEquals(List.of("Subject: hi", "", "body 1", "body 2"), c.lines());
            // TOP with one line gives the headers, the blank line and only the first body line.
            c.send("TOP 1 1");
            assertEquals(List.of("Subject: hi", "", "body 1"), c.lines());
            assertTrue(c.send("DELE 1").startsWith("+OK"));
            c.send("LIST");
            assertEquals(List.of(), c.lines());
            assertEquals("+OK Signing off", c.send("QUIT"));
        }
        // After QUIT, 1.eml is gone and 2.eml, which was never listed, remains.
        assertEquals(List.of("2.eml"), List.of(box.list()));
    }

    /**
     * Nothing is served before a login, nor to an unknown user or a wrong password.
     */
    @Test
    public void loginIsRequired() throws Exception {
        build();
        try (Loop.Client c = new Loop.Client(port)) {
            // Only the greeting is discarded.
            c.line();
            assertEquals("-ERR Login required", c.send("STAT"));
            assertEquals("-ERR User does not exist", c.send("USER ann@localhost"));
            c.send("USER bob@localhost");
            assertEquals("-ERR Password is incorrect", c.send("PASS wrong"));
            // After a wrong password the session is still not logged in.
            assertEquals("-ERR Login required", c.send("RETR 1"));
        }
    }

    /**
     * The service answers an editor's "init" and tells the editors of a new list of users.
     */
    @Test
    public void editorsAreTold() throws Exception {
        build();
        List<String> told = new ArrayList<String>();
        SenderService sender = (SenderService) units.get(1);
        // Records notification types in order of arrival.
        sender.addNotificationListener((notification, handback) -> told.add(notification.getType()), null, null);
        sender.setAttribute("init", 7L, null);
        sender.setListAttribute(7L, new ArrayList<SenderUser>());
        assertEquals(List.of("init", "list"), told);
    }

    /**
     * In the editor's table, a password cell edited and confirmed as it opens keeps the user's
     * password, not the mask that the cell shows.
     */
    @Test
    public void passwordCellKeepsThePassword() throws Exception {
        SenderUser user = new SenderUser();
        user.setName("bob@localhost");
        user.setPassword("secret");
        List<SenderUser> list = new ArrayList<SenderUser>(List.of(user));
        List<String> published = new ArrayList<String>();
        // Swing parts are built and edited on the event thread; invokeAndWait ensures published is
        // filled before the assert.
        SwingUtilities.invokeAndWait(() -> {
            ISenderModel model = new ISenderModel("User", "Password", list);
            JTable table = new JTable(model);
            JDialog dialog = new JDialog();
            dialog.setContentPane(new JOptionPane());
            // This subclass captures the first user's password instead of publishing the list.
            model.setService(new ISenderService("POP3", table, new JButton(), list, dialog, new JTextField()) {
                public void setListAttribute(long id, List<SenderUser> users) {
                    published.add(users.get(0).getPassword());
                }
            });
            // Opens the password cell of row 0 and confirms it at once with nothing typed, so the
            // editor holds only what the cell showed.
            table.editCellAt(0, 1);
            table.getCellEditor().stopCellEditing();
            dialog.dispose();
        });
        assertEquals(List.of("secret"), published);
    }

    /**
     * @param command RETR or TOP, # standing for the message's number.
     */
    private void retr(Loop.Client c, String command, String uid, String expected) throws Exception {
        // Message numbers are found through UIDL, since the test does not fix their order.
        c.send("UIDL");
        // The UIDL reply is read in full before any further command is sent on the same
        // connection.
        for (String line : c.lines())
            if (line.endsWith(" " + uid)) {
                // For example, "TOP # 1" with the UIDL line "2 eicar" sends "TOP 2 1".
                String reply = c.send(command.replace("#", line.split(" ")[0]));
                assertTrue(reply, reply.startsWith(expected));
                // Only a positive reply is followed by a multi-line body; an -ERR reply has none
                // to read.
                if (expected.startsWith("+OK"))
                    assertEquals(List.of("clean"), c.lines());
            }
    }

    /**
     * Behind the antivirus filter a clean message passes, and the EICAR test message, here seen
     * by TOP, is refused, reported, kept in quarantine and deleted from the mailbox.
     */
    @Test
    public void antivirusFlagsEicar() throws Exception {
        Files.write(new File(box, "clean").toPath(), "clean\r\n".getBytes());
        Files.write(new File(box, "eicar").toPath(), (EICAR + "\r\n").getBytes());
        // Runs the stub source in a second JVM; its errors show in the test's output.
        Process clamd = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/clamd/Clamd.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            // The stub's first line of output is taken as the port it listens on.
            String port = new BufferedReader(new InputStreamReader(clamd.getInputStream())).readLine();
            // The antivirus fragment's port is replaced with the stub's port, and the fragment is
            // placed between sender and listener.
            build(Loop.node("pop3/resources/antivirus.xml").replace("<int>3310</int>", "<int>" + port + "</int>"));
            try (Loop.Client c = login()) {
                retr(c, "RETR #", "clean", "+OK");
                retr(c, "TOP # 1", "eicar", "-ERR Virus found: Eicar-Test-Signature");
                c.send("QUIT");
            }
        } finally {
            // Runs in finally so the stub process does not outlive a failed test.
            clamd.destroy();
        }
        assertEquals(List.of("clean"), List.of(box.list()));
        File dir = new File(home.getRoot(), "antivirus");
        // The quarantine subfolder holds exactly one file.
        assertEquals(1, new File(dir, "infected").list().length);
        // Reports are the plain files directly in the antivirus folder, apart from its subfolders.
        File[] reports = dir.listFiles(File::isFile);
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report, report.contains("|bob@localhost|Eicar-Test-Signature|"));
        // No check file is left; the emptied folder itself may go.
        String[] check = new File(dir, "check").list();
        // A null list means the check folder itself is gone.
        assertFalse(check != null && check.length > 0);
    }
}
