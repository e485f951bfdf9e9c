package valravan.hyperpool.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static valravan.hyperpool.stream.Chain.fragment;
import static valravan.hyperpool.stream.Chain.node;
import static valravan.hyperpool.stream.Chain.unit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.Start;

/**
 * The elements of the package built from the catalogue's fragments through build.xsl, as the
 * server builds them, and run as a chain.
 */
public class ChainTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private static final byte[] DATA = {1, 2, (byte) 0x80, (byte) 0xff};

    @Before
    public void setUp() {
        System.setProperty(Start.HOME, home.getRoot().getPath());
    }

    private static String sink() {
        return node(unit("stream.Sink"));
    }

    private static String group(String... lines) {
        for (int i = 0; i < lines.length; i++)
            lines[i] = node(unit("Line"), lines[i]);
        return node(unit("Group"), lines);
    }

    /**
     * Speed, recorder and try selector in front of two lines, the first of which fails: the data
     * reaches the second line, the reply comes back, the recorder keeps both directions, and the
     * saved model opens again with the same settings.
     */
    @Test
    public void chainRecordsAndFallsOver() throws Exception {
        DefaultMutableTreeNode root = Chain.build(sink(), group(sink(), fragment("service.xml")),
                fragment("try.xml"), fragment("record.xml"), fragment("speed.xml"));
        List<Object> u = Chain.units(root);
        ((Sink) u.get(4)).fail = 1;
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        OutputStream out = ((Element) u.get(9)).get(back);
        out.write(DATA);
        out.close();
        assertArrayEquals(DATA, ((Sink) u.get(1)).data.toByteArray());
        assertArrayEquals(Sink.REPLY, back.toByteArray());
        File[] files = new File(home.getRoot(), "record").listFiles();
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(files[0].getName().endsWith(".client"));
        assertArrayEquals(DATA, Files.readAllBytes(files[0].toPath()));
        assertArrayEquals(Sink.REPLY, Files.readAllBytes(files[1].toPath()));

        ((RecordService) u.get(8)).setSize(7);
        List<Object> v = Chain.units(Chain.reopen(root));
        assertEquals(7, ((RecordService) v.get(8)).getSize());
        assertEquals("record", ((RecordService) v.get(8)).getDir());
        assertEquals(SpeedService.NO_LIMIT, ((SpeedService) v.get(9)).getClient(), 0);
        ((Sink) v.get(4)).fail = 1;
        ((Sink) v.get(1)).fail = 1;
        try {
            ((Element) v.get(9)).get(back);
            fail("every line failed");
        } catch (BreakException e) {
        }
    }

    /**
     * A limit of 16 KB/s, once the service has measured for two seconds, holds a transfer near
     * that rate.
     */
    @Test
    public void speedLimitHoldsTheRate() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), fragment("speed.xml")));
        SpeedService speed = (SpeedService) u.get(2);
        speed.setAttribute(SpeedServiceMBean.CLIENT, 16.0);
        Thread.sleep(2100);
        OutputStream out = speed.get(new ByteArrayOutputStream());
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end)
            out.write(new byte[256]);
        double rate = ((Sink) u.get(1)).data.size() / 2048.0;
        assertTrue("KB/s " + rate, rate > 8 && rate < 32);
        speed.stop();
    }

    /**
     * A command that leaves a file runs when the next element refuses, and the data is sent
     * after it; a command that writes more than a pipe holds ends too.
     */
    @Test(timeout = 30000)
    public void dialRunsTheCommandWhenTheNextElementFails() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), fragment("dial.xml")));
        File mark = new File(home.getRoot(), "dialed");
        ((Sink) u.get(1)).fail = 1;
        ((DialService) u.get(2)).setAttribute(DialServiceMBean.COMMAND, "touch " + mark);
        OutputStream out = ((DialService) u.get(2)).get(new ByteArrayOutputStream());
        out.write(DATA);
        assertTrue(mark.exists());
        assertArrayEquals(DATA, ((Sink) u.get(1)).data.toByteArray());
        ((Sink) u.get(1)).fail = 1;
        ((DialService) u.get(2)).setAttribute(DialServiceMBean.COMMAND, "head -c 1000000 /dev/zero");
        ((DialService) u.get(2)).get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(2 * DATA.length, ((Sink) u.get(1)).data.size());
    }

    /**
     * The hour of the day picks the line whose list holds it; an hour in no list goes to the
     * default line.
     */
    @Test
    public void timeSelectorRoutesByTheHour() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), group(sink(), sink(), sink()), fragment("time.xml")));
        TimeSelector time = (TimeSelector) u.get(9);
        time.getList().get(2).add(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        time.get(new ByteArrayOutputStream()).write(DATA);
        assertArrayEquals(DATA, ((Sink) u.get(8)).data.toByteArray());
        time.getList().get(2).clear();
        time.setDef(1);
        time.get(new ByteArrayOutputStream()).write(DATA);
        assertArrayEquals(DATA, ((Sink) u.get(6)).data.toByteArray());
    }

    /**
     * Opened again with a smaller size, the recorder drops the oldest connection's files, counts
     * the rest, and clears on request; a connection whose client is gone is recorded whole.
     */
    @Test
    public void recorderDropsTheOldestAndClears() throws Exception {
        DefaultMutableTreeNode root = Chain.build(sink(), fragment("record.xml"));
        RecordService record = (RecordService) Chain.units(root).get(2);
        for (int i = 0; i < 2; i++) {
            OutputStream out = record.get(new ByteArrayOutputStream());
            out.write(new byte[600000]);
            out.close();
            Thread.sleep(50);
        }
        File dir = new File(home.getRoot(), "record");
        String[] names = dir.list();
        Arrays.sort(names);
        record.stop();
        record.setSize(1);
        record = (RecordService) Chain.units(Chain.reopen(root)).get(2);
        for (int i = 0; i < 100 && new File(dir, names[0]).exists(); i++)
            Thread.sleep(50);
        List<String> left = Arrays.asList(dir.list());
        assertTrue(left.containsAll(Arrays.asList(names[2], names[3])) && !left.contains(names[0]));
        long size = 0;
        for (String name : left)
            size += new File(dir, name).length();
        assertEquals(size, ((RecordData) record.getFileData()).receive);
        final List<Object> sent = new java.util.ArrayList<Object>();
        record.addNotificationListener(new javax.management.NotificationListener() {
            public void handleNotification(javax.management.Notification n, Object handback) {
                sent.add(((valravan.hyperpool.AttributeNotification) n).value);
            }
        }, null, null);
        record.setAttribute(FileServiceMBean.CLEAR, null);
        assertEquals(0, dir.list().length);
        assertEquals(0, ((RecordData) sent.get(sent.size() - 1)).receive);
        // The client is gone: its stream fails to close, and the recordings are still kept.
        OutputStream out = record.get(new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                throw new IOException("closed");
            }
        });
        out.write(DATA);
        try {
            out.close();
            fail("the client's stream failed to close");
        } catch (IOException e) {
        }
        File[] files = dir.listFiles();
        Arrays.sort(files);
        assertArrayEquals(DATA, Files.readAllBytes(files[0].toPath()));
        assertArrayEquals(Sink.REPLY, Files.readAllBytes(files[1].toPath()));
    }

    /**
     * Two lines weighted 1 and 3 share 64 KB/s about 16 and 48, as the live speeds show.
     */
    @Test
    public void prioritySelectorSharesByWeight() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), group(sink(), sink()), fragment("priorities.xml")));
        final DefSelector selector = (DefSelector) u.get(7);
        Priorities list = (Priorities) selector.getList();
        list.setClient(64);
        ((Priority) list.get(0)).setClient(1);
        ((Priority) list.get(1)).setClient(3);
        final List<Object> sent = new java.util.ArrayList<Object>();
        selector.addNotificationListener(new javax.management.NotificationListener() {
            public void handleNotification(javax.management.Notification n, Object handback) {
                sent.add(((valravan.hyperpool.AttributeNotification) n).value);
            }
        }, null, null);
        final long end = System.currentTimeMillis() + 4100;
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            final int line = i;
            threads[i] = new Thread() {
                public void run() {
                    while (System.currentTimeMillis() < end)
                        selector.clientwrite(line);
                }
            };
            threads[i].start();
        }
        for (Thread thread : threads)
            thread.join();
        selector.stop();
        PrioritiesItem speeds = (PrioritiesItem) sent.get(sent.size() - 1);
        double low = speeds.get(0).clientSpeed, high = speeds.get(1).clientSpeed;
        assertTrue(low + " " + high, low > 10 && low < 24 && high > 36 && high < 60);
    }

    /**
     * A container service and a container selector opened from a saved model pass the data on
     * through their inner elements; the service stands under its external service's id.
     */
    @Test
    public void containersPassThrough() throws Exception {
        List<Object> u = Chain.units(Chain.reopen(Chain.build(sink(), fragment("containerservice.xml"),
                group(sink()), fragment("containerselector.xml"))));
        ((Element) u.get(6)).get(new ByteArrayOutputStream()).write(DATA);
        assertArrayEquals(DATA, ((Sink) u.get(5)).data.toByteArray());
        ((Element) u.get(2)).get(new ByteArrayOutputStream()).write(DATA);
        assertArrayEquals(DATA, ((Sink) u.get(1)).data.toByteArray());
        assertEquals(((ContainerService) u.get(2)).getExternal().getID(), ((ContainerService) u.get(2)).getID());
    }

    @Test
    public void randomSelectorPicksALine() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), group(sink(), sink()), fragment("random.xml")));
        ((Element) u.get(7)).get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(DATA.length, ((Sink) u.get(4)).data.size() + ((Sink) u.get(6)).data.size());
    }
}
