/*
 * Base for units that broadcast each attribute change as a notification tagged with a source ID
 * and a rising sequence number, and that register with the platform MBean server under their hash
 * code when the server flag is on.
 */
package valravan.hyperpool;

import java.io.Serializable;
import java.lang.management.ManagementFactory;

import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

public abstract class Element extends NotificationBroadcasterSupport
		implements ElementMBean, Unit, Serializable {
	private transient long sequenceNumber;
	private transient long sourceID;
	private transient ObjectName objectname;
	
    public int getID() {
        return hashCode();
    }

	/**
	 * Synchronized so the stored source ID stays the one passed here while the two-argument
	 * setAttribute, possibly overridden, reads it.
	 */
	public synchronized void setAttribute(final String name,
			final long id, final Object value) throws Exception {
		sourceID = id;
		setAttribute(name, value);
	}

	public void sendNotification(final String name,
			final long id, final Object value) {
        sendNotification(new AttributeNotification(name, this,
        		++sequenceNumber, id, value));
    }

    public void setAttribute(final String name, final Object value)
            throws Exception {
        sendNotification(name, sourceID, value);
    }
	
    /**
     * Sent with source ID 0, not tied to any caller.
     */
    public void sendAttribute(final String name, final Object value) {
		sendNotification(name, 0, value);
	}
    
    public void sendAttribute(final String name) {
		sendAttribute(name, null);
	}
	
	public void start() throws Exception {
		if (Start.server) {
			objectname = new ObjectName(Start.SYSTEM_NAME.toLowerCase() +
					":type=" + getID());
			ManagementFactory.getPlatformMBeanServer().registerMBean(this,
					objectname);
		}
	}
	
	public void stop() throws Exception {
		if (Start.server) {
			ManagementFactory.getPlatformMBeanServer().unregisterMBean(objectname);
		}
	}
}
