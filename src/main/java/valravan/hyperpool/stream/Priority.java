package valravan.hyperpool.stream;

import java.util.ArrayList;

/**
 * One line of a DefSelector: its routing values, its client and server weights (0 for no limit)
 * and the bytes counted through it.
 */
public class Priority extends ArrayList<Object> {

    private int client;
    private int server;

    /**
     * Bytes counted so far, at the last action of the list, and in the window before it.
     */
    transient long clientindex, serverindex, clientsave, serversave, clientlast, serverlast;

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public int getServer() {
        return server;
    }

    public void setServer(int server) {
        this.server = server;
    }

    public synchronized void clientInc() {
        clientindex++;
    }

    public synchronized void serverInc() {
        serverindex++;
    }
}
