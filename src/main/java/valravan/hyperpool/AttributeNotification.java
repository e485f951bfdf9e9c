/*
 * JMX notification that carries, besides type and sequence number, the ID of the source that
 * caused the change and the changed value.
 */
package valravan.hyperpool;

import javax.management.Notification;

public class AttributeNotification extends Notification {
	public long sourceID;
    public Object value;

    public AttributeNotification(final String type, final Object source,
            final long sequence, final long id, final Object value) {
        super(type, source, sequence);
        sourceID = id;
        this.value = value;
    }
}
