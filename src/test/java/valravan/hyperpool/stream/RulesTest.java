/*
 * Checks single rules of the stream package, each on objects built directly rather than through a
 * model. It covers how a NullStream passes bytes and calls on, how a ListSelector's lists follow
 * the lines of its group, how a PeriodControl bounds a date, and how a ReportService keeps its day
 * file across a restart and lists its day files within a period.
 */
package valravan.hyperpool.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valravan.hyperpool.AttributeNotification;
import valravan.hyperpool.Group;
import valravan.hyperpool.Line;
import valravan.hyperpool.Start;

public class RulesTest {

    /**
     * Used as the home directory only by the report test, which sets Start.HOME to it.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Arrays reach write(int) as unsigned bytes; flush and close reach the target.
     */
    @Test
    public void nullStreamHandsOnUnsignedBytesFlushAndClose() throws IOException {
        final List<Integer> seen = new ArrayList<Integer>();
        final boolean[] closed = new boolean[2];
        NullStream stream = new NullStream(new ByteArrayOutputStream() {
            public void flush() {
                closed[0] = true;
            }

            public void close() {
                closed[1] = true;
            }
        }) {
            public void write(int b) {
                seen.add(b);
            }
        };
        // Offset 1 and length 3 leave out both 9s; the overridden write(int) receives the signed
        // bytes 0x80 and 0xff as 128 and 255, so the array path passes each byte as an unsigned
        // value.
        stream.write(new byte[] {9, 1, (byte) 0x80, (byte) 0xff, 9}, 1, 3);
        stream.flush();
        stream.close();
        assertEquals(Arrays.asList(1, 128, 255), seen);
        // Both flags set show that flush and close of the NullStream each reached the wrapped
        // stream.
        assertArrayEquals(new boolean[] {true, true}, closed);
    }

    /**
     * Lists follow the lines that are added and removed, a value in no list goes to the default,
     * and "init" is answered with the list.
     */
    @Test
    public void listSelectorKeepsAListForEachLine() throws Exception {
        ListSelector selector = new ListSelector();
        Group group = new Group();
        group.getObjects().add(new Line());
        selector.setGroup(group);
        selector.getList().get(0).add("a");
        // A line inserted at index 0 and announced by added(0) gets a new list in front, so the
        // list holding "a" moves to index 1.
        group.getObjects().add(0, new Line());
        selector.added(0);
        selector.setDef(0);
        assertEquals(2, selector.getList().size());
        assertEquals(1, selector.getIndex("a"));
        // "b" is in no list, so it goes to the default 0 set above.
        assertEquals(0, selector.getIndex("b"));
        // removed(0) drops the front list, so "a" is found at index 0 again.
        selector.removed(0);
        assertEquals(0, selector.getIndex("a"));
        final List<Object> sent = new ArrayList<Object>();
        selector.addNotificationListener(new NotificationListener() {
            public void handleNotification(Notification n, Object handback) {
                sent.add(((AttributeNotification) n).value);
            }
        }, null, null);
        // The "init" attribute is answered by a notification whose value is the selector's own
        // list object, not a copy.
        selector.setAttribute("init", 5L, null);
        assertSame(selector.getList(), sent.get(0));
    }

    /**
     * A preset period has no upper bound; a period of dates holds its whole last day.
     */
    @Test
    public void periodChecksTheDate() {
        PeriodControl pc = new PeriodControl();
        // 3600000 ms is one hour: a date 3700000 ms back, 100 s beyond it, fails, while the end of
        // today, later than now, still passes.
        pc.period = 3600000;
        Date now = new Date();
        assertTrue(pc.check(PeriodControl.lastTime(now)));
        assertFalse(pc.check(new Date(now.getTime() - 3700000)));
        // With type true the period runs between the start and end dates; lastTime puts the end at
        // hour 23 and millisecond 999 of its day.
        pc.type = true;
        pc.start = PeriodControl.firstTime(now);
        pc.end = PeriodControl.lastTime(now);
        Calendar c = Calendar.getInstance();
        c.setTime(pc.end);
        assertEquals(23, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(999, c.get(Calendar.MILLISECOND));
        assertTrue(pc.check(pc.end));
        // One millisecond past either bound fails while the end itself passes, so both bounds are
        // inclusive.
        assertFalse(pc.check(new Date(pc.end.getTime() + 1)));
        assertFalse(pc.check(new Date(pc.start.getTime() - 1)));
    }

    /**
     * A report service stopped and started again stores into its day file; day files of a period
     * are listed on several threads at once.
     */
    @Test
    public void reportServiceStoresAfterARestartAndListsItsDays() throws Exception {
        // Report files go under this test's temporary folder.
        System.setProperty(Start.HOME, home.getRoot().getPath());
        final ReportService report = new ReportService(100) {
        };
        report.setDate(100);
        report.setDir("report");
        report.start();
        Date now = new Date();
        report.store(now);
        report.ps.println("a");
        report.stop();
        // Started again, the service stores the same date once more; the file ends up with both
        // lines, so the second run adds to the day file rather than replacing it.
        report.start();
        report.store(now);
        report.ps.println("b");
        report.stop();
        File dir = new File(home.getRoot(), "report");
        // Taking listFiles()[0] relies on the two stores having left a single file.
        assertEquals(Arrays.asList("a", "b"), Files.readAllLines(dir.listFiles()[0].toPath()));

        final PeriodControl pc = new PeriodControl();
        pc.type = true;
        // The period runs from the start of the day 29 days back to the end of the day 10 days
        // back: days 10 to 29, 20 in all. The L keeps the product in long, since 29 * 86400000
        // exceeds the int range.
        pc.start = PeriodControl.firstTime(new Date(now.getTime() - 29 * 86400000L));
        pc.end = PeriodControl.lastTime(new Date(now.getTime() - 10 * 86400000L));
        // Day files named yyyyMMdd are made for 1 to 39 days back; only the 20 inside the period
        // are to be counted, and today's file from the stores above lies outside it.
        for (int i = 1; i < 40; i++)
            new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date(now.getTime() - i * 86400000L))).createNewFile();
        final List<Integer> counts = Collections.synchronizedList(new ArrayList<Integer>());
        // Four threads each list 200 times, giving 800 counts that must all be 20 when the calls
        // overlap.
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread() {
                public void run() {
                    for (int j = 0; j < 200; j++)
                        counts.add(report.listFiles(pc).length);
                }
            };
            threads[i].start();
        }
        for (Thread thread : threads)
            thread.join();
        assertEquals(Collections.nCopies(800, 20), counts);
    }
}
