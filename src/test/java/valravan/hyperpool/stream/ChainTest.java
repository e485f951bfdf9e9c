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
        assertTrue("KB/s " + rate, rate > 10 && rate < 24);
        speed.stop();
    }

    /**
     * A command that leaves a file runs when the next element refuses, and the data is sent
     * after it.
     */
    @Test
    public void dialRunsTheCommandWhenTheNextElementFails() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), fragment("dial.xml")));
        File mark = new File(home.getRoot(), "dialed");
        ((Sink) u.get(1)).fail = 1;
        ((DialService) u.get(2)).setAttribute(DialServiceMBean.COMMAND, "touch " + mark);
        OutputStream out = ((DialService) u.get(2)).get(new ByteArrayOutputStream());
        out.write(DATA);
        assertTrue(mark.exists());
        assertArrayEquals(DATA, ((Sink) u.get(1)).data.toByteArray());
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

    @Test
    public void randomSelectorPicksALine() throws Exception {
        List<Object> u = Chain.units(Chain.build(sink(), group(sink(), sink()), fragment("random.xml")));
        ((Element) u.get(7)).get(new ByteArrayOutputStream()).write(DATA);
        assertEquals(DATA.length, ((Sink) u.get(4)).data.size() + ((Sink) u.get(6)).data.size());
    }
}
