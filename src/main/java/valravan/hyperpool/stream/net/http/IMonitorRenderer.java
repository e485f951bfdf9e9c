/*
 * Draws monitor tree cells according to depth. The root and first-level client nodes get fixed
 * icons and bold fonts. Deeper nodes are told apart by their user object: MonitorItem entries
 * versus any other object. Each renderer instance reads its icons once from UIManager keys.
 */
package valravan.hyperpool.stream.net.http;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IMonitorRenderer extends DefaultTreeCellRenderer {

    private Icon iconRoot = UIManager.getIcon("activeIcon");
    private Icon iconClient = UIManager.getIcon("clientIcon");
    private Icon iconServer = UIManager.getIcon("serverIcon");
    private Icon iconFile = UIManager.getIcon("fileIcon");
    private Icon iconConnect = UIManager.getIcon("connectIcon");

    IMonitorRenderer() {
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets text, colours and its default icon first, so the icon and font
        // chosen below override them.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Icon icon = null;
        switch(((DefaultMutableTreeNode)value).getLevel()) {
            case 0:
                icon = iconRoot;
                setFont(getFont().deriveFont(Font.BOLD));
                break;
            case 1:
                icon = iconClient;
                setFont(getFont().deriveFont(Font.ITALIC + Font.BOLD));
                break;
            default:
                // Below level one, a MonitorItem with a null name gets the connect icon and a
                // named one the file icon; any other user object gets the server icon.
                if(((DefaultMutableTreeNode)value).getUserObject() instanceof MonitorItem) {
                    if(((MonitorItem)((DefaultMutableTreeNode)value).getUserObject()).name == null)
                        icon = iconConnect;
                    else
                        icon = iconFile;
                    setFont(getFont().deriveFont(Font.PLAIN));
                } else {
                    icon = iconServer;
                    setFont(getFont().deriveFont(Font.ITALIC));
                }
                break;
        }
        // A missing UIManager entry leaves the icon null, so the superclass default icon stays.
        if(icon != null)
            setIcon(icon);
        return this;
    }
}
