package valravan.hyperpool;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Editor for current unit.
 * @see ILiteEditor
 */

public class IEditor extends ILiteEditor
                     implements TreeSelectionListener,
                                ActionListener,
                                PropertyChangeListener {

  /**
   * Handler's tree.
   */
  private JTree treeServices;

  /**
   * Dialog for choise handler.
   */
  private JDialog dialog;

  /**
   * Option pane of dialog.
   */
  private JOptionPane optionPane;

  /**
   * Menu item for create service.
   */
  private JMenuItem menuService;

  /**
   * Toolbar button for create service.
   */
  private AbstractButton buttonService;

  /**
   * Menu item for create a group.
   */
  private JMenuItem menuGroup;

  /**
   * Toolbar button for create a group.
   */
  private AbstractButton buttonGroup;

  /**
   * Menu item for create a line.
   */
  private JMenuItem menuLine;

  /**
   * Toolbar button for create a line.
   */
  private AbstractButton buttonLine;

  /**
   * Menu item for create a condition selector.
   */
  private JMenuItem menuSelector;

  /**
   * Toolbar button for create a selector.
   */
  private AbstractButton buttonSelector;

  /**
   * Menu item for shift up.
   */
  private JMenuItem menuUp;

  /**
   * Toolbar button for shift up.
   */
  private AbstractButton buttonUp;

  /**
   * Menu item for shift down.
   */
  private JMenuItem menuDown;

  /**
   * Toolbar button for shift down.
   */
  private AbstractButton buttonDown;

  /**
   * Menu item for delete selector/line.
   */
  private JMenuItem menuDelete;

  /**
   * Toolbar button for delete selector/line.
   */
  private AbstractButton buttonDelete;

  /**
   * Group file name.
   */
  private String fileGroup;

  /**
   * Line file name.
   */
  private String fileLine;

  /**
   * Selectors' tree.
   */
  private JTree treeSelectors;

  /**
   * Dialog for choise selectors.
   */
  private JDialog dialogSelector;

  /**
   * Option pane of dialog.
   */
  private JOptionPane optionPaneSelector;

  /**
   * Menu item for rename.
   */
  private JMenuItem menuRename;

  /**
   * Flag of notification.
   */
  private boolean isCurrent;

  /**
   * Communicator.
   */
  private ICom com;

  /**
   * Flag of the user's chioce.
   */
  private boolean manual;

  /**
   * Constructor.
   * @param tree                Project tree.
   * @param treeServices        Handler's tree.
   * @param dialog              Dialog for choise handler.
   * @param reader              IReader.
   * @param container           Container of the panels.
   * @param menuService         Menu item for create service.
   * @param buttonService       Toolbar button for create service.
   * @param menuGroup           Menu item for create a group.
   * @param buttonGroup         Toolbar button for create a group.
   * @param menuLine            Menu item for create a line.
   * @param buttonLine          Toolbar button for create a line.
   * @param menuSelector        Menu item for create a condition selector.
   * @param buttonSelector      Toolbar button for create a selector.
   * @param menuUp              Menu item for shift up.
   * @param buttonUp            Toolbar button for shift up.
   * @param menuDown            Menu item for shift down.
   * @param buttonDown          Toolbar button for shift down.
   * @param menuDelete          Menu item for delete selector/line.
   * @param buttonDelete        Toolbar button for delete selector/line.
   * @param fileGroup           Group file name.
   * @param fileLine            Line file name.
   * @param treeSelectors       Selectors' tree.
   * @param dialogSelector      Dialog for choise selector.
   * @param menuRename          Menu item for rename.
   */
  public IEditor(JTree tree,
                 JTree treeServices,
                 JDialog dialog,
                 IReader reader,
                 Container container,
                 JMenuItem menuService,
                 AbstractButton buttonService,
                 JMenuItem menuGroup,
                 AbstractButton buttonGroup,
                 JMenuItem menuLine,
                 AbstractButton buttonLine,
                 JMenuItem menuSelector,
                 AbstractButton buttonSelector,
                 JMenuItem menuUp,
                 AbstractButton buttonUp,
                 JMenuItem menuDown,
                 AbstractButton buttonDown,
                 JMenuItem menuDelete,
                 AbstractButton buttonDelete,
                 String fileGroup,
                 String fileLine,
                 JTree treeSelectors,
                 JDialog dialogSelector,
                 JMenuItem menuRename) {
    // The base editor keeps the project tree, its model, the reader and the card container, so it
    // must be built before any listener below can fire.
    super(tree, reader, container);
    tree.addTreeSelectionListener(this);
    this.treeServices = treeServices;
    this.dialog = dialog;
    // The dialog's content pane must be a JOptionPane or this cast fails. Listening to it lets
    // propertyChange hide the dialog as soon as a button is pressed.
    optionPane = (JOptionPane)dialog.getContentPane();
    optionPane.addPropertyChangeListener(this);
    this.menuService = menuService;
    menuService.addActionListener(this);
    this.buttonService = buttonService;
    buttonService.addActionListener(this);
    this.menuGroup = menuGroup;
    menuGroup.addActionListener(this);
    this.buttonGroup = buttonGroup;
    buttonGroup.addActionListener(this);
    this.menuLine = menuLine;
    menuLine.addActionListener(this);
    this.buttonLine = buttonLine;
    buttonLine.addActionListener(this);
    this.menuSelector = menuSelector;
    menuSelector.addActionListener(this);
    this.buttonSelector = buttonSelector;
    buttonSelector.addActionListener(this);
    this.menuUp = menuUp;
    menuUp.addActionListener(this);
    this.buttonUp = buttonUp;
    buttonUp.addActionListener(this);
    this.menuDown = menuDown;
    menuDown.addActionListener(this);
    this.buttonDown = buttonDown;
    buttonDown.addActionListener(this);
    this.menuDelete = menuDelete;
    menuDelete.addActionListener(this);
    this.buttonDelete = buttonDelete;
    buttonDelete.addActionListener(this);
    this.fileGroup = fileGroup;
    this.fileLine = fileLine;
    this.treeSelectors = treeSelectors;
    this.dialogSelector = dialogSelector;
    optionPaneSelector = (JOptionPane)dialogSelector.getContentPane();
    optionPaneSelector.addPropertyChangeListener(this);
    this.menuRename = menuRename;
    menuRename.addActionListener(this);
    // The event is never read, so passing null just sets the starting action states from whatever
    // is selected now.
    valueChanged(null);
  }

  /**
   * Handler for a project tree.
   * Enable/disable components of an editor.
   * @param e  TreeSelectionEvent.
   */
  public void valueChanged(TreeSelectionEvent e) {
    // The event argument is ignored, so this method also serves as a refresh of all action states
    // after the tree changes.
    DefaultMutableTreeNode node =
      (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    // With nothing selected, every action is disabled and in-place editing is turned off.
    if(node == null) {
      tree.setEditable(false);
      setEnabledService(false);
      setEnabledGroup(false);
      setEnabledLine(false);
      setEnabledSelector(false);
      setEnabledUp(false);
      setEnabledDown(false);
      setEnabledDelete(false);
      menuRename.setEnabled(false);
      return;
    }
    Object uObject = node.getUserObject();
    if(uObject instanceof ProjectMBean) {
      tree.setEditable(true);
      setEnabledService(true);
      // getNextNode is the next node in preorder, so a group can be added only while nothing
      // follows the project node in the tree.
      setEnabledGroup(node.getNextNode() == null);
      setEnabledLine(false);
      setEnabledSelector(false);
      setEnabledUp(false);
      setEnabledDown(false);
      setEnabledDelete(false);
      menuRename.setEnabled(true);
    } else if(uObject instanceof GroupMBean) {
      tree.setEditable(true);
      setEnabledService(false);
      setEnabledGroup(false);
      setEnabledLine(true);
      setEnabledUp(false);
      setEnabledDown(false);
      // Only the last sibling may be deleted or get a selector; any earlier group has both
      // disabled.
      if(node.getNextSibling() == null) {
        if(node.getChildCount() != 0) {
          //не открыто еще не одного условия?
          boolean isEnable = true;
          for(int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode tmp =
              (DefaultMutableTreeNode)node.getChildAt(i);
            // Leaf children are skipped before getLastChild, which throws on a node with no
            // children.
            if(tmp.isLeaf()) continue;
            tmp = (DefaultMutableTreeNode)tmp.getLastChild();
            if(tmp.getUserObject() instanceof GroupMBean) {
              isEnable = false;
              break;
            }
          }
          setEnabledSelector(isEnable);
        } else {
          setEnabledSelector(false);
        }
        setEnabledDelete(true);
      } else {
        setEnabledSelector(false);
        setEnabledDelete(false);
      }
      menuRename.setEnabled(true);
    } else if(uObject instanceof LineMBean) {
      tree.setEditable(true);
      setEnabledService(true);
      setEnabledLine(true);
      // The parent's next sibling decides the rules: with none, the line moves and deletes freely,
      // and a group may follow only a line without children.
      if(((DefaultMutableTreeNode)node.getParent()).getNextSibling() == null) {
        setEnabledGroup(node.getChildCount() == 0);
        setEnabledDelete(true);
        setEnabledUp(node.getPreviousSibling() != null);
        setEnabledDown(node.getNextSibling() != null);
      } else {
        setEnabledGroup(false);
        //единственный целевой условный блок?
        boolean b =
          ((SelectorMBean)
           ((DefaultMutableTreeNode)
            node.getParent()).getNextSibling().
             getUserObject()).getDef() !=
              ((DefaultMutableTreeNode)node.getParent()).getIndex(node);
        setEnabledDelete(b);
        setEnabledUp(b && node.getPreviousSibling() != null);
        setEnabledDown(b && node.getNextSibling() != null);
      }
      setEnabledSelector(false);
      menuRename.setEnabled(true);
    } else if(uObject instanceof ServiceMBean) {
      tree.setEditable(false);
      setEnabledService(true);
      setEnabledGroup(node.getNextSibling() == null);
      setEnabledLine(false);
      setEnabledSelector(false);
      setEnabledUp(node.getPreviousSibling() != null);
      // A service may move down past a plain sibling, or past a group that has another sibling
      // after it. With services A, B and a last group G, down is disabled on B.
      setEnabledDown(node.getNextSibling() != null &&
                     (!(node.getNextSibling().getUserObject() instanceof
                        GroupMBean) || node.getNextSibling().getNextSibling()
                          != null));
      setEnabledDelete(true);
      menuRename.setEnabled(false);
    } else {
      // Any other node type: in-place editing is off, and delete and group are enabled only on the
      // last sibling.
      tree.setEditable(false);
      setEnabledService(true);
      setEnabledGroup(node.getNextSibling() == null);
      setEnabledDelete(node.getNextSibling() == null);
      setEnabledLine(false);
      setEnabledSelector(false);
      setEnabledUp(false);
      setEnabledDown(false);
      menuRename.setEnabled(false);
    }
  }

  /**
   * Enable/disable service menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledService(boolean b) {
    menuService.setEnabled(b);
    buttonService.setEnabled(b);
  }

  /**
   * Enable/disable group menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledGroup(boolean b) {
    menuGroup.setEnabled(b);
    buttonGroup.setEnabled(b);
  }

  /**
   * Enable/disable line menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledLine(boolean b) {
    menuLine.setEnabled(b);
    buttonLine.setEnabled(b);
  }

  /**
   * Enable/disable selector menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledSelector(boolean b) {
    menuSelector.setEnabled(b);
    buttonSelector.setEnabled(b);
  }

  /**
   * Enable/disable up selector menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledUp(boolean b) {
    menuUp.setEnabled(b);
    buttonUp.setEnabled(b);
  }

  /**
   * Enable/disable down selector menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledDown(boolean b) {
    menuDown.setEnabled(b);
    buttonDown.setEnabled(b);
  }

  /**
   * Enable/disable delete selector/line menu item and toolbar button.
   * @param b true-enable/false-disable.
   */
  private void setEnabledDelete(boolean b) {
    menuDelete.setEnabled(b);
    buttonDelete.setEnabled(b);
  }

  /**
   * Put unit.
   * @param unit  Putted unit.
   */
  public void put(IUnit unit) throws Exception {
    super.put(unit);
    // Only a user-started change reported for this editor selects the new node, and a new line
    // also opens for renaming. Any other put just refreshes the action states.
    if(manual && isCurrent) {
      select();
      if(unit instanceof ILine)
        tree.startEditingAtPath(new TreePath(node.getPath()));
    } else {
      valueChanged(null);
    }
  }

  /**
   * Stop the operation of editor.
   * @exception Exception  On failure.
   */
  public void stop() throws Exception {
    // Cleared before stopping, so any put that follows only refreshes the action states until
    // setManual(true) is called again.
    manual = false;
    super.stop();
  }

  /**
   * Event handler (add/remove units).
   * @param e  An ActionEvent object.
   */
  public void actionPerformed(ActionEvent e) {
    // Every branch acts on the node selected at the moment of the action.
    node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    Object src = e.getSource();
    try {
      if(src == menuDelete || src == buttonDelete) {
        // Delete, up and down only send a request with the unit's id through the communicator. The
        // tree itself is not changed here.
        com.setAttribute("remove", ((IUnit)node.getUserObject()).id);
        return;
      }
      if(src == menuUp || src == buttonUp) {
        com.setAttribute("up", ((IUnit)node.getUserObject()).id);
        return;
      }
      if(src == menuDown || src == buttonDown) {
        com.setAttribute("down", ((IUnit)node.getUserObject()).id);
        return;
      }
      if(src == menuService || src == buttonService) {
        dialog.setLocationRelativeTo(dialog.getOwner());
        // The value is read right after setVisible, which relies on the dialog being modal.
        dialog.setVisible(true);
        Object value = optionPane.getValue();
        // Closing the dialog without a button leaves the value uninitialized, which means no
        // choice.
        if(value == JOptionPane.UNINITIALIZED_VALUE) return;
        // Reset so that a later close without a choice is not read as this choice.
        optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        // The value is cast to Integer, so the pane's options must be the standard integer ones.
        if(((Integer)value).intValue() != JOptionPane.OK_OPTION) return;
        DefaultMutableTreeNode item =
          (DefaultMutableTreeNode)
           treeServices.getLastSelectedPathComponent();
        if(item == null) return;
        Object choice = item.getUserObject();
        // Only nodes holding an IResource send anything. A choice of any other node is ignored.
        if(choice instanceof IResource)
          send(((IResource)choice).resource);
        return;
      }
      if(src == menuGroup || src == buttonGroup) {
        send(fileGroup);
        return;
      }
      if(src == menuLine || src == buttonLine) {
        send(fileLine);
        return;
      }
      if(src == menuSelector || src == buttonSelector) {
        dialogSelector.setLocationRelativeTo(dialogSelector.getOwner());
        dialogSelector.setVisible(true);
        Object value = optionPaneSelector.getValue();
        // Same modal choice protocol as the service dialog above.
        if(value == JOptionPane.UNINITIALIZED_VALUE) return;
        optionPaneSelector.setValue(JOptionPane.UNINITIALIZED_VALUE);
        if(((Integer)value).intValue() != JOptionPane.OK_OPTION) return;
        DefaultMutableTreeNode item =
          (DefaultMutableTreeNode)
           treeSelectors.getLastSelectedPathComponent();
        if(item == null) return;
        Object choice = item.getUserObject();
        if(choice instanceof IResource)
          send(((IResource)choice).resource);
        return;
      }
      // Any other source, in practice the rename item, starts in-place editing of the selected
      // node.
      tree.startEditingAtPath(new TreePath(node.getPath()));
    } catch(Exception ex) {
      // ActionListener cannot throw checked exceptions, so failures are logged and the action is
      // dropped.
      Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
    }
  }

  /**
   * Set communicator.
   * @param com  ICom.
   */
  public void setCom(ICom com) {
    this.com = com;
  }

  /**
   * Send data of a resource.
   * @param resource  Name of resource.
   * @exception Exception  On failure.
   */
  private void send(String resource) throws Exception {
    // The resource content goes out as a "set" request, with the id of the unit chosen in
    // actionPerformed as the target.
    com.setAttribute("set",
                     new ComData(Reader.get(resource),
                                 ((IUnit)node.getUserObject()).id));
  }

  /**
   * Handler for optionPane.
   * Hide the optionPane, if the user's click on the button.
   */
  public void propertyChange(PropertyChangeEvent e) {
    // The source is one of the two option panes, and its top-level ancestor is its dialog. Hiding
    // that dialog lets the modal setVisible(true) in actionPerformed return.
    Component c = ((JComponent)e.getSource()).getTopLevelAncestor();
    String prop = e.getPropertyName();
    // The isVisible check skips the VALUE_PROPERTY event that the reset to UNINITIALIZED_VALUE
    // fires while the dialog is already hidden.
    if(c.isVisible()
       && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
           prop.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
      c.setVisible(false);
  }

  /**
   * Set flag of the user's choice.
   * @param b  true-yes/false-no.
   */
  public void setManual(boolean b) {
    manual = b;
  }

  /**
   * Set notification data.
   * @param data      IData.
   * @param isCurrent true-yes/false-no.
   * @exception Exception  On failure.
   */
  void set(ComData data, boolean isCurrent) throws Exception {
    // put reads this flag, so it is stored before the data is passed to the base editor.
    this.isCurrent = isCurrent;
    super.set(data, isCurrent);
  }

}
