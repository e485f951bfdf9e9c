/*
 * Connects two banner editors, each with its own list, through the platform MBean server to the
 * banners filter that the server built. An edit in one table has to reach the filter and the other
 * editor's list. connect gives each editor the service's ID, so both talk to the same MBean.
 */
package valravan.hyperpool.stream.net.http.html;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import valravan.hyperpool.IUnit;
import valravan.hyperpool.Start;

/**
 * Two managers' banner editors connected through JMX to the banners filter that the server built.
 */
public class BannersEditorTest {

    private BannersService banners;

    @After
    public void tearDown() throws Exception {
        banners.stop();
        Start.server = false;
    }

    /**
     * The model and the editor share the data list, which is why the assertions read the lists
     * directly. Writing the private IUnit id by reflection points the editor at the built service.
     * The "add" action then appends an empty row.
     */
    private IBannersModel connect(List<BannersItem> data) throws Exception {
        IBannersModel model = new IBannersModel("width", "height", data);
        IBannersService editor = new IBannersService("banners", new JTable(model), new JButton(), data);
        model.setService(editor);
        Field id = IUnit.class.getDeclaredField("id");
        id.setAccessible(true);
        id.setInt(editor, banners.getID());
        editor.connect(ManagementFactory.getPlatformMBeanServer());
        editor.actionPerformed(new ActionEvent(this, 0, "add"));
        return model;
    }

    /**
     * A size typed in a new row goes to the filter and to the other manager's table; a size that
     * the table holds already (300x250) is refused.
     */
    @Test
    public void newSizeGoesToTheFilterAndTheOtherManager() throws Exception {
        Start.SYSTEM_NAME = "hyperpool";
        Start.server = true;
        banners = (BannersService) Site.build(Site.fragment("banners.xml")).get(1);
        List<BannersItem> mine = new ArrayList<BannersItem>(banners.getBanners()), other = new ArrayList<BannersItem>();
        final IBannersModel model = connect(mine);
        connect(other);
        // The five listed sizes fill rows 0 to 4, so the new row is 5. Height and then width 250
        // give 250x250, which is accepted. Width 300 would give 300x250, a size already listed, so
        // it is refused.
        SwingUtilities.invokeAndWait(() -> {
            model.setValueAt(250, 5, 1);
            model.setValueAt(250, 5, 0);
            model.setValueAt(300, 5, 0);
        });
        // An empty task queued after the edits runs only once the events they queued have been
        // handled, so the asserts see the final state.
        SwingUtilities.invokeAndWait(() -> {});
        BannersItem item = new BannersItem();
        item.setWidth(250);
        item.setHeight(250);
        assertEquals(item, banners.getBanners().get(5));
        assertEquals(6, banners.getBanners().size());
        assertEquals(item, other.get(5));
    }
}
