/*
 * Connects a tree selection, a menu item and a system tray icon around one main component.
 * Selecting an IElement shows its window from the map if one exists. If none exists, the menu item
 * is enabled, and choosing it asks the Reader to load the resource. The tray icon and the "show"
 * item move the main component between the tray and the screen. Without a tray, the component is
 * simply made visible and the show item is disabled. The exit item disposes every window in the
 * map.
 */
package valravan.hyperpool;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.transform.TransformerException;

public class ILiteWindow implements TreeSelectionListener {

	private Container container;
	private String resource;
	private Reader reader;
	private JMenuItem menu;
	/**
	 * Windows keyed by the String form of an element's hashCode, as looked up in valueChanged.
	 */
	protected Map<Object, Window> map;
	protected JTree tree;
	private Component component;
	private TrayIcon tray;
	private SystemTray systemTray;

	public ILiteWindow(Container container, String resource, Reader reader, JMenuItem menu, Map<Object, Window> map, JTree tree, Component component, Image image, String tip, PopupMenu menuTray, boolean hidden, JMenuItem menuShow, JMenuItem menuExit) {
		this.container = container;
		this.resource = resource;
		this.reader = reader;
		this.menu = menu;
		menu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					window();
				} catch (Exception error) {
					Start.logger.log(Level.SEVERE, error.getMessage(), error);
				}
			}
		});
		this.map = map;
		this.tree = tree;
		tree.addTreeSelectionListener(this);
		this.component = component;
		menuExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				stop();
			}
		});
		try {
			// Throws when the platform has no system tray. The catch below then falls back to a
			// visible component.
			systemTray = SystemTray.getSystemTray();
			tray = new TrayIcon(image, tip, menuTray);
			tray.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					try {
						tray(false);
					} catch (AWTException error) {
						Start.logger.log(Level.SEVERE, error.getMessage(), error);
					}
				}
			});
			menuShow.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					try {
						tray(true);
					} catch (AWTException error) {
						Start.logger.log(Level.SEVERE, error.getMessage(), error);
					}
				}
			});
			// With hidden true, the component starts hidden in the tray.
			tray(hidden);
		} catch (Throwable error) {
			menuShow.setEnabled(false);
			component.setVisible(true);
		}
		// The menu item starts disabled; only a selection with no matching window enables it.
		menu.setEnabled(false);
	}

	protected void window() throws IOException, TransformerException {
		// Disables the menu item first, so it cannot trigger a second load while this one runs.
		setEnabled(false);
		reader.getObject(resource);
	}

	/**
	 * Returns the first visible child of the container in child order, or null when none is
	 * visible or the container is empty.
	 */
	public Component get() {
		int length = container.getComponentCount();
		for (int i = 0; i < length; i ++) {
			Component component = container.getComponent(i);
			if(component.isVisible()) return component;
		}
		return null;
	}

	/**
	 * true hides the component and puts the icon in the tray; false shows the component and takes
	 * the icon out.
	 */
	private void tray(boolean state) throws AWTException {
		component.setVisible(!state);
		if(state) systemTray.add(tray);
		else systemTray.remove(tray);
	}

	protected void setEnabled(boolean state) {
		menu.setEnabled(state);
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if(node != null) {
			Object object = node.getUserObject();
			if(object instanceof IElement && !(object instanceof IEmpty)) {
				// For example, an element whose hashCode is 42 is looked up under the key "42".
				Component component = map.get(String.valueOf(object.hashCode()));
				// With no window yet, the menu is left enabled so window() can load one, and the
				// method returns before the disable below.
				if(component == null) {
					setEnabled(true);
					return;
				}
				component.setVisible(true);
			}
		}
		// Reached for no selection, a non-element or IEmpty selection, or after showing an
		// existing window; each case disables the menu.
		setEnabled(false);
	}

	public void stop() {
		for (Window window : map.values()) window.dispose();
	}
	
}
