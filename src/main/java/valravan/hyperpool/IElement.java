package valravan.hyperpool;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.swing.SwingUtilities;

/**
 * MBean proxy client of an element.
 * @see IUnit
 * @see ElementMBean
 */

public abstract class IElement
              extends IUnit
              implements ElementMBean, NotificationListener {

  /**
   * The interface of the MBean.
   */
  private Class<?> interfaceClass;

  /**
   * Value of toString().
   */
  private String name;

  /**
   * ID of the element.
   */
  protected final long ID;

  /**
   * Flag of initialization of the element.
   */
  private boolean isInitReceve;

  /**
   * Flag of other notification occured (not current).
   */
  private boolean isOtherNotification;

  /**
   * Proxy of the MBean object.
   */
  protected Object melement;

  /**
   * Constructor.
   * @param interfaceClass The interface of the MBean.
   * @param name           Name of the element.
   */
  public IElement(Class<?> interfaceClass, String name) {
    // The ID is the creation time in milliseconds. It tags this element's requests so their
    // notifications can be told apart from others.
    ID = System.currentTimeMillis();
    this.interfaceClass = interfaceClass;
    this.name = name;
  }

  /**
   * Returns name of the element.
   * @return Name of the element.
   */
  public String toString() {
    return name;
  }

  /**
   * Inform listener about current element notification received.
   * @param type  Notofication.
   * @param value User-defined object.
   */
  public void currentNotification(String type, Object value) {}

  /**
   * Inform listener about other element notification received.
   * @param type  Notofication.
   * @param value User-defined object.
   */
  public void otherNotification(String type, Object value) {}

  /**
   * Update an interface (construct IElement), if view changed.
   */
  public void updateUI() {}

  /**
   * Set attribute.
   * @param name    Name of the attribute.
   * @param value   Attribute value.
   * @exception Exception  On failure.
   */
  public void setAttribute(String name,
                           Object value)
                    throws Exception {
    // The short forms tag the request with this element's own ID.
    setAttribute(name, ID, value);
  }

  /**
   * Set attribute.
   * @param name    Name of the attribute.
   * @exception Exception  On failure.
   */
  public void setAttribute(String name)
                    throws Exception {
    setAttribute(name, null);
  }

  /**
   * Method to handle a notification delivered by a broadcaster to this listener.
   * @param notif     The notification.
   * @param handback  User-defined object.
   */
  public void handleNotification(final Notification notif,
                                 Object handback) {
    // Until this element's own "init" reply has arrived, every notification is dropped. An "init"
    // meant for another element is dropped always, even after that.
    if(!isInitReceve &&
       (!notif.getType().equals("init") ||
         ((AttributeNotification)notif).sourceID != ID) ||
          (notif.getType().equals("init") &&
           ((AttributeNotification)notif).sourceID != ID)) return;
    // From here on, every notification except another element's "init" is handled.
    isInitReceve = true;
    // Handlers run on the Swing event thread because they update the interface.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if(((AttributeNotification)notif).sourceID == ID)
          currentNotification(notif.getType(),
                              ((AttributeNotification)notif).value);
        else {
          // While the flag is set, setAttribute calls made by the handler are dropped, so updates
          // reported by another element are not sent back.
          isOtherNotification = true;
          otherNotification(notif.getType(),
                            ((AttributeNotification)notif).value);
          isOtherNotification = false;
        }
      }
    });
  }

  /**
   * Construct an interface of element.
   * @param mbsc  MBeanServerConnection.
   * @exception Exception  On failure.
   */
  public void connect(MBeanServerConnection mbsc)
        throws Exception {
    // The object name is the lower-cased system name with the unit id as type, e.g. id 7 gives
    // "<system>:type=7".
    ObjectName name =
      new ObjectName(Start.SYSTEM_NAME.toLowerCase() + ":type=" + id);
    melement = MBeanServerInvocationHandler.
             newProxyInstance(mbsc,
                              name,
                              interfaceClass,
                              true);
    // The listener is registered before "init" is sent so the reply cannot be missed.
    mbsc.addNotificationListener(name, this, null, null);
    setAttribute("init");
  }

  /**
   * Destroys interafe of an element.
   * @exception Exception  On failure.
   */
  public void disconnect()
       throws Exception {
    // After this, notifications are ignored until the next own "init" arrives. The listener itself
    // stays registered.
    isInitReceve = false;
  }

  /**
   * Set attribute (protocol implementation).
   * @param name     Name of the attribute.
   * @param sourceID ID of the element.
   * @param value    Attribute value.
   * @exception Exception  On failure.
   * @see ElementMBean for more details.
   */
  public void setAttribute(String name,
                           long sourceID,
                           Object value)
                    throws Exception {
    // Dropped while otherNotification is running (see handleNotification).
    if (!isOtherNotification) ((ElementMBean)melement).setAttribute(name, sourceID, value);
  }
}
