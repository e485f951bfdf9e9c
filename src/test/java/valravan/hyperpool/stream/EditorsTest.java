/*
 * Builds a model with a sink, a group of two lines each ending in a sink, and a selector read from
 * a catalogue fragment. It then connects one of the manager's selector editors to that selector
 * through the platform MBean server. Each test changes a value on one side and checks the other:
 * either the editor shows values set on the server's selector, or a value set in the editor's
 * table or box is what the selector then uses. setUp sets the flags before any build, and tearDown
 * stops the selector that build leaves at index 7.
 */
package valravan.hyperpool.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static valravan.hyperpool.stream.Chain.fragment;
import static valravan.hyperpool.stream.Chain.node;
import static valravan.hyperpool.stream.Chain.unit;

import java.io.ByteArrayOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valravan.hyperpool.GroupMBean;
import valravan.hyperpool.IElement;
import valravan.hyperpool.IUnit;
import valravan.hyperpool.Start;

/**
 * The manager's editors of the selectors, connected through JMX to the elements that the server
 * built and registered.
 */
public class EditorsTest {

    /**
     * Units of the built model in tree preorder: 0 the project, 1 the first sink, 2 the group, 3
     * and 5 the lines, 4 and 6 their sinks, 7 the selector.
     */
    private List<Object> u;

    @Before
    public void setUp() throws Exception {
        Start.SYSTEM_NAME = "hyperpool";
        Start.server = true;
    }

    @After
    public void tearDown() throws Exception {
        ((valravan.hyperpool.Element) u.get(7)).stop();
        Start.server = false;
    }

    private void build(String selector) throws Exception {
        String line = node(unit("Line"), node(unit("stream.Sink")));
        u = Chain.units(Chain.build(node(unit("stream.Sink")), node(unit("Group"), line, line), fragment(selector)));
    }

    /**
     * Connects the editor as the manager does, with the server's group standing for the manager's.
     */
    private void connect(IElement editor) throws Exception {
        // The editor's private id is set to the selector's id, so the editor stands for that
        // element when it connects.
        Field id = IUnit.class.getDeclaredField("id");
        id.setAccessible(true);
        id.setInt(editor, ((valravan.hyperpool.Element) u.get(7)).getID());
        ((valravan.hyperpool.ISelector) editor).setGroup((GroupMBean) u.get(2));
        editor.connect(ManagementFactory.getPlatformMBeanServer());
        // An empty task run with invokeAndWait returns only after the event thread has run every
        // task queued before it, so whatever connect queued there has run before the test asserts.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Today's weekday moved to the second line in the table goes to that line.
     */
    @Test
    public void weekdayTableRoutesToItsLine() throws Exception {
        build("days.xml");
        IDaysOfWeekModel days = new IDaysOfWeekModel("day", "line");
        connect(new IValSelector(TimeSelectorMBean.class, "time", new ISelectorListModel(), days));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one gives the table row:
        // on a Monday, 2 - 1 gives row 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Column 1 of today's row takes the second line, u.get(5), whose sink is u.get(6).
        days.setValueAt(u.get(5), today, 1);
        assertEquals(u.get(5), days.getValueAt(today, 1));
        byte[] data = {7};
        ((TimeSelector) u.get(7)).get(new ByteArrayOutputStream()).write(data);
        assertArrayEquals(data, ((Sink) u.get(6)).data.toByteArray());
    }

    /**
     * The editor shows the server's default, total and weights once connected, and sends a new
     * weight and a new default.
     */
    @Test
    public void priorityEditorShowsAndSendsItsTable() throws Exception {
        build("priorities.xml");
        DefSelector selector = (DefSelector) u.get(7);
        ((Priorities) selector.getList()).setClient(64);
        ((Priority) selector.getList().get(1)).setClient(3);
        selector.setDef(1);
        IInt[] weights = {new IInt(0, "none"), new IInt(1, "low"), new IInt(3, "high")};
        IPrioritiesModel priorities = new IPrioritiesModel("n", "c", "s", "cs", "ss", "c%", "s%", weights, 0, 0);
        JComboBox def = new JComboBox(new ISelectorListModel());
        JFormattedTextField total = new JFormattedTextField(0.0);
        connect(new IDefSelector(DefSelectorMBean.class, "def", new ISelectorListModel(),
                new ISelectorModel("v", "l", new java.util.ArrayList<Object>()), def, new JTable(priorities),
                total, null, new JButton(), new JProgressBar()));
        // The server's values show up in the editor: default 1 selects index 1, the total 64 shows
        // as 64.0, and weight 3 shows as the IInt holding 3.
        assertEquals(1, def.getSelectedIndex());
        assertEquals(64.0, total.getValue());
        assertEquals(weights[2], priorities.getValueAt(1, 1));
        // Setting the table cell and then the box sends the new weight 1 and the new default 0 to
        // the selector, as read back just after each.
        priorities.setValueAt(weights[1], 1, 1);
        assertEquals(1, ((Priority) selector.getList().get(1)).getClient());
        def.setSelectedIndex(0);
        assertEquals(0, selector.getDef());
    }
}
