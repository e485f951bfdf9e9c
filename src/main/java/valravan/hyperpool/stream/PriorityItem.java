package valravan.hyperpool.stream;

import java.io.Serializable;

/**
 * The speeds of one line in KB/s, as sent to the manager.
 */
public class PriorityItem implements Serializable {

    double clientSpeed;
    double serverSpeed;

    public PriorityItem(Priorities list, Priority priority) {
        clientSpeed = list.getClientSpeed(priority);
        serverSpeed = list.getServerSpeed(priority);
    }
}
