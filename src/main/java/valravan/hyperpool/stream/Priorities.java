package valravan.hyperpool.stream;

import java.util.ArrayList;
import java.util.List;

/**
 * The priorities of a DefSelector, one for each line, and the total client and server speed in
 * KB/s that they share.
 */
public class Priorities extends ArrayList<List<Object>> {

    private double client;
    private double server;

    /**
     * Weight sums of the limited lines that carried data in the last second.
     */
    transient double clientActive, serverActive;

    /**
     * Starts of the previous and of the current window.
     */
    private transient long time = System.currentTimeMillis(), current = time;

    public double getClient() {
        return client;
    }

    public void setClient(double client) {
        this.client = client;
    }

    public double getServer() {
        return server;
    }

    public void setServer(double server) {
        this.server = server;
    }

    /**
     * KB/s of the line over the previous and the current window.
     */
    public double getClientSpeed(Priority p) {
        return speed(p.clientlast + p.clientindex - p.clientsave);
    }

    public double getServerSpeed(Priority p) {
        return speed(p.serverlast + p.serverindex - p.serversave);
    }

    private double speed(long bytes) {
        return bytes / ((System.currentTimeMillis() - time) * 1.024);
    }

    /**
     * Speed of the lines without a limit.
     */
    public double getClientSpeedNoLimit() {
        return noLimit(true);
    }

    public double getServerSpeedNoLimit() {
        return noLimit(false);
    }

    private double noLimit(boolean client) {
        double speed = 0;
        for (List<Object> list : this) {
            Priority p = (Priority) list;
            if ((client ? p.getClient() : p.getServer()) == 0)
                speed += client ? getClientSpeed(p) : getServerSpeed(p);
        }
        return speed;
    }

    /**
     * A list that a manager sends over JMX starts its window when it arrives.
     */
    private Object readResolve() {
        time = current = System.currentTimeMillis();
        return this;
    }

    /**
     * Called every second: starts a new window, and takes the weights of the lines that were
     * active in the one that ends.
     */
    public void action() {
        double ca = 0, sa = 0;
        for (List<Object> list : this) {
            Priority p = (Priority) list;
            p.clientlast = p.clientindex - p.clientsave;
            p.serverlast = p.serverindex - p.serversave;
            p.clientsave += p.clientlast;
            p.serversave += p.serverlast;
            if (p.clientlast > 0)
                ca += p.getClient();
            if (p.serverlast > 0)
                sa += p.getServer();
        }
        clientActive = ca;
        serverActive = sa;
        time = current;
        current = System.currentTimeMillis();
    }
}
