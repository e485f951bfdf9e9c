/*
 * Lets every event go through normal dispatch, then checks whether it was a popup-trigger mouse
 * event over a text component. If so, and no menu is already open, it builds a new popup menu
 * bound to that component, with cut, copy, paste, delete and select-all actions. Each action
 * decides from the component's current state whether it can be used. The menu is then shown at the
 * click point.
 */
package valravan.hyperpool;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Переопределение стандартной очереди обработки событий ввода для вывода
 * всплывающего меню редактирования над текстовыми компонентами.
 */
public class ITFEventQueue extends EventQueue {
    /** Названия пунктов меню. */
    private String cut, copy, paste, delete, all;

    /**
     * Получение текста пунктов меню.
     * @param cut название пункта вырезания.
     * @param copy название пункта копирования.
     * @param paste название пункта вставки.
     * @param delete название пункта удаления.
     * @param all название пункта выделения всего.
     */
    public ITFEventQueue(String cut, String copy, String paste, String delete,
                         String all) {
        // The labels are read only when a menu is built, so they stay the same for the whole life
        // of the queue.
        this.cut = cut;
        this.copy = copy;
        this.paste = paste;
        this.delete = delete;
        this.all = all;
    }

    @Override
    protected void dispatchEvent(AWTEvent event) {
        // Dispatching first means the text component handles the click itself before the menu
        // appears, and every other event passes through unchanged.
        super.dispatchEvent(event);
        if (!(event instanceof MouseEvent)) return;

        MouseEvent me = (MouseEvent) event;
        // The platform decides which mouse event is the popup trigger (press on some systems,
        // release on others). Every mouse event comes through here, so whichever one it is gets
        // caught.
        if (!me.isPopupTrigger()) return;

        // This finds the innermost child under the point, so a text field nested in a panel is
        // found even when the event's source is the panel.
        Component c = SwingUtilities.getDeepestComponentAt(
                me.getComponent(), me.getX(), me.getY());

        if (!(c instanceof JTextComponent)) return;
        // A non-empty selection path means some menu is already open, so a second popup is not
        // stacked on top of it.
        if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0)
            return;

        final JTextComponent tc = (JTextComponent) c;

        JPopupMenu pm = new JPopupMenu();
        pm.add(new AbstractAction(cut) {
            public void actionPerformed(ActionEvent e) {
                tc.cut();
            }

            @Override
            public boolean isEnabled() {
                return tc.isEditable() && tc.isEnabled() && tc.getSelectedText() != null;
            }
        });

        pm.add(new AbstractAction(copy) {
            public void actionPerformed(ActionEvent e) {
                tc.copy();
            }

            @Override
            public boolean isEnabled() {
                // Copy does not need the component to be editable, so text can still be copied
                // from a read-only field.
                return tc.isEnabled() && tc.getSelectedText() != null;
            }
        });

        pm.add(new AbstractAction(paste) {
            public void actionPerformed(ActionEvent e) {
                tc.paste();
            }

            @Override
            public boolean isEnabled() {
                try {
                    return tc.isEditable() && tc.isEnabled() &&
                            Toolkit.getDefaultToolkit().getSystemClipboard().
                                    isDataFlavorAvailable(DataFlavor.stringFlavor);
                } catch (IllegalStateException e) {
                    // The clipboard is held by another application.
                    return false;
                }
            }
        });

        pm.add(new AbstractAction(delete) {
            public void actionPerformed(ActionEvent e) {
                // Replacing the selection with null removes the selected text without putting it
                // on the clipboard, unlike cut.
                tc.replaceSelection(null);
            }

            @Override
            public boolean isEnabled() {
                return tc.isEditable() && tc.isEnabled() && tc.getSelectedText() != null;
            }
        });

        pm.addSeparator();

        pm.add(new AbstractAction(all) {
            public void actionPerformed(ActionEvent e) {
                tc.selectAll();
            }

            @Override
            public boolean isEnabled() {
                return tc.isEnabled() && tc.getText().length() > 0;
            }
        });

        // The click point is in the source component's coordinates, but the menu is shown relative
        // to the nested text component. For example, a click at (50,30) in a panel whose text
        // field sits at (40,20) becomes (10,10).
        Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), tc);
        pm.show(tc, p.x, p.y);
    }
}
