package valravan.hyperpool.stream;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DefSelector extends ListSelector implements DefSelectorMBean{

    private transient Timer timer;
    private final static int BUFFER=256;
    /**
     * Throttled writers sleep 128 ms between checks.
     */
    private final static long SLEEP=BUFFER/2;

    public List<List<Object>> getListRoot(){
        return new Priorities();
    }

    public List<Object> getListObject(){
        return new Priority();
    }

    public void start() throws Exception {
        timer=new Timer();
        // After one second and then every second, publish a snapshot of all priorities, then let
        // the list run action().
        timer.schedule(new TimerTask() {
            public void run() {
                PrioritiesItem items=new PrioritiesItem();
                Priorities list=(Priorities) getList();
                for(java.util.Iterator i=list.iterator(); i.hasNext();) {
                    Priority p = (Priority) i.next();
                    items.add(new PriorityItem(list, p));
                 }
                sendAttribute(PRIORITIES, items);
                list.action();
            }
        }, 1000, 1000);
        super.start();
    }

    public void stop() throws Exception {
        timer.cancel();
        super.stop();
    }

    /**
     * Counts one client write for the given priority and may block the calling thread.
     */
    public void clientwrite(int id) {
        Priorities list=(Priorities) getList();
        Priority priority=(Priority)list.get(id);
        priority.clientInc();
        // 0 means no limit
        if(priority.getClient()==0)
            return;
        double c;
        // Checked only on every 256th write. Blocks while the client limit minus unlimited traffic
        // is negative, or this priority's speed divided by its own limit exceeds the remaining
        // capacity per active client, e.g. c=1000 with 4 active gives 250; a line that carried
        // nothing in the last second counts itself as active. The index does not change while
        // waiting, so speeds are rechecked each 128 ms.
        while (
                    (
                            priority.clientindex%BUFFER==0
                    ) && (
                            (c=list.getClient()-list.getClientSpeedNoLimit()) < 0 || 
                                list.getClientSpeed(priority)/priority.getClient()>c/(list.clientActive+(priority.clientlast>0?0:priority.getClient()))
                    )
        )
            try {Thread.sleep(SLEEP);} catch (InterruptedException e) {Thread.currentThread().interrupt(); break;}
    }

    /**
     * Same throttle as clientwrite, for the server direction.
     */
    public void serverwrite(int id) {
        Priorities list=(Priorities) getList();
        Priority priority=(Priority)list.get(id);
        priority.serverInc();
        // 0 means no limit
        if(priority.getServer()==0) return;
        double c;
        while (
                    (
                            priority.serverindex%BUFFER==0
                    ) && (
                            (c=list.getServer()-list.getServerSpeedNoLimit()) < 0 || 
                                list.getServerSpeed(priority)/priority.getServer()>c/(list.serverActive+(priority.serverlast>0?0:priority.getServer()))
                    )
        )
            try {Thread.sleep(SLEEP);} catch (InterruptedException e) {Thread.currentThread().interrupt(); break;}
    }
}
