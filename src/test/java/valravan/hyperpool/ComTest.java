/*
 * Tests the manager core. Each test builds a Reader over build.xsl, an Editor and an MWriter that
 * share one ID list, and a Com on top of them. A listener records every notification Com sends as
 * its type followed by its source ID. The tests call Com.setAttribute with a type, a source ID and
 * data. They then check the unit tree the writer holds, in preorder, the bytes Com.get returns,
 * and the recorded notices.
 */
package valravan.hyperpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The server's core as Start -d builds it: the model read through build.xsl into the editor,
 * and the requests that managers send to Com.
 */
public class ComTest {
	/**
	 * The path is relative, so it resolves against the working directory and the tests must run
	 * from the project root.
	 */
	static final File MODEL = new File("src/test/resources/model.swmanager");
	/**
	 * Each notice as type plus source ID, for example "read7".
	 */
	private final List<String> told = new ArrayList<String>();
	private Reader reader;
	private MWriter writer;
	private Com com;

	@Before
	public void setUp() throws Exception {
		Class.forName("valravan.manager.Start"); // sets the product's names
		// The same list goes to both the editor and the writer.
		final List<Integer> list = new ArrayList<Integer>();
		reader = new Reader("/valravan/manager/resources/build.xsl");
		final Editor editor = new Editor(reader, list);
		// The owner is set here because the editor can only be built once the reader exists.
		reader.setOwner(editor);
		writer = new MWriter(editor, list);
		com = new Com(editor, writer);
		com.addNotificationListener(new NotificationListener() {
			public void handleNotification(final Notification n, final Object handback) {
				told.add(n.getType() + ((AttributeNotification) n).sourceID);
			}
		}, null, null);
	}

	private static String text(final byte[] b) {
		// Only the first version attribute is cut, so two models that differ only in it compare
		// equal.
		return new String(b).replaceFirst("version=\"[^\"]*\"", "");
	}

	/** The units of the model in tree preorder. */
	private List<Object> units() {
		final List<Object> units = new ArrayList<Object>();
		// In preorder a parent comes before its children, so the indexes the tests use follow the
		// tree's order.
		for (final Enumeration<?> e = ((DefaultMutableTreeNode) writer.getObject()).preorderEnumeration(); e.hasMoreElements();) {
			units.add(((DefaultMutableTreeNode) e.nextElement()).getUserObject());
		}
		return units;
	}

	private int id(final int i) {
		return ((Unit) units().get(i)).getID();
	}

	@Test
	public void readBuildsAndWiresTheChainAndGivesTheModelBack() throws Exception {
		// Source ID 7 makes the single expected notice "read7".
		com.setAttribute("read", 7, new ComData(Reader.get(MODEL)));
		// project, service S0, group, line L1, S1, line L2, S2, selector
		final List<Object> u = units();
		// The project points at the selector, the group and S1 point at S0, each line points at
		// the service after it, and the selector points at the group.
		assertSame(u.get(7), ((Project) u.get(0)).getObject());
		assertSame(u.get(1), ((Group) u.get(2)).getObject());
		assertSame(u.get(1), ((Service) u.get(4)).getElement());
		assertSame(u.get(4), ((Line) u.get(3)).getObject());
		assertSame(u.get(6), ((Line) u.get(5)).getObject());
		assertSame(u.get(2), ((Selector) u.get(7)).getGroup());
		assertEquals(List.of(u.get(3), u.get(5)), ((Group) u.get(2)).getObjects());
		// Writing the tree back gives the file that was read, apart from its version attribute.
		assertEquals(text(Reader.get(MODEL)), text(com.get()));
		assertEquals(List.of("read7"), told);
		// Each get on the writer's data gives the next unit ID, in the same preorder.
		final ComData data = writer.get();
		for (int i = 0; i < u.size(); i++) {
			assertEquals(id(i), data.get());
		}
	}

	@Test
	public void editsChangeTheTreeTellEveryListenerAndShowInGet() throws Exception {
		com.setAttribute("read", 1, new ComData(Reader.get(MODEL)));
		final String saved = text(com.get());
		// The new line is aimed at L2, the unit at index 5, and ends up as the group's third line,
		// at index 7.
		final ComData line = new ComData(Reader.get("/valravan/manager/resources/line.xml"), id(5));
		com.setAttribute("set", 2, line);
		// set fills objectID with the ID given to each new unit; one line gives one ID.
		assertEquals(1, line.objectID.length);
		final Line added = (Line) units().get(7);
		assertEquals(line.objectID[0], added.getID());
		assertSame(added, ((Group) units().get(2)).getObjects().get(2));
		com.setAttribute("changed", 3, new ComData("L3".getBytes(), added.getID()));
		// up moves the line before L2, to index 5, and down moves it back to index 7.
		com.setAttribute("up", 4, Integer.valueOf(added.getID()));
		assertEquals("L3", ((Line) units().get(5)).getName());
		com.setAttribute("down", 5, Integer.valueOf(added.getID()));
		assertEquals("L3", ((Line) units().get(7)).getName());
		com.setAttribute("remove", 6, Integer.valueOf(added.getID()));
		// After the removal the model writes back exactly as it did before the edits.
		assertEquals(saved, text(com.get()));
		// Each call notifies once, in call order, with its own source ID.
		assertEquals(List.of("read1", "set2", "changed3", "up4", "down5", "remove6"), told);
	}

	@Test
	public void aLineMovedKeepsItsServicesInTheChainAndTheDefaultLine() throws Exception {
		com.setAttribute("read", 1, new ComData(Reader.get(MODEL)));
		final Line l1 = (Line) units().get(3);
		final Service s1 = (Service) units().get(4);
		// Moving L1 below L2 puts it at index 5, and S1 is still its object.
		com.setAttribute("down", 1, Integer.valueOf(l1.getID()));
		assertSame(l1, units().get(5));
		assertSame(s1, l1.getObject());
		assertEquals(0, ((Selector) units().get(7)).getDef());
	}

	@Test
	public void aMissingFileOrAnotherVersionIsNotOpened() throws Exception {
		final File other = File.createTempFile("model", ".swmanager");
		other.deleteOnExit();
		// A copy of the model whose version string is replaced, written to a temp file.
		Writer.put(new String(Reader.get(MODEL)).replace("1.0.4", "0.9").getBytes(), other);
		reader.start(new File("no such model.swmanager"), new Reader(null));
		reader.start(other, new Reader(null));
		// Neither the missing file nor the copy with the other version loads a model, so Com.get
		// stays null.
		assertNull(com.get());
	}
}
