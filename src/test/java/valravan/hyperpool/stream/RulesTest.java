package valravan.hyperpool.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.junit.Test;

import valravan.hyperpool.AttributeNotification;
import valravan.hyperpool.Group;
import valravan.hyperpool.Line;

public class RulesTest {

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
        stream.write(new byte[] {9, 1, (byte) 0x80, (byte) 0xff, 9}, 1, 3);
        stream.flush();
        stream.close();
        assertEquals(Arrays.asList(1, 128, 255), seen);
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
        group.getObjects().add(0, new Line());
        selector.added(0);
        selector.setDef(0);
        assertEquals(2, selector.getList().size());
        assertEquals(1, selector.getIndex("a"));
        assertEquals(0, selector.getIndex("b"));
        selector.removed(0);
        assertEquals(0, selector.getIndex("a"));
        final List<Object> sent = new ArrayList<Object>();
        selector.addNotificationListener(new NotificationListener() {
            public void handleNotification(Notification n, Object handback) {
                sent.add(((AttributeNotification) n).value);
            }
        }, null, null);
        selector.setAttribute("init", 5L, null);
        assertSame(selector.getList(), sent.get(0));
    }

    /**
     * A preset period has no upper bound; a period of dates holds its whole last day.
     */
    @Test
    public void periodChecksTheDate() {
        PeriodControl pc = new PeriodControl();
        pc.period = 3600000;
        Date now = new Date();
        assertTrue(pc.check(PeriodControl.lastTime(now)));
        assertFalse(pc.check(new Date(now.getTime() - 3700000)));
        pc.type = true;
        pc.start = PeriodControl.firstTime(now);
        pc.end = PeriodControl.lastTime(now);
        Calendar c = Calendar.getInstance();
        c.setTime(pc.end);
        assertEquals(23, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(999, c.get(Calendar.MILLISECOND));
        assertTrue(pc.check(pc.end));
        assertFalse(pc.check(new Date(pc.end.getTime() + 1)));
        assertFalse(pc.check(new Date(pc.start.getTime() - 1)));
    }
}
