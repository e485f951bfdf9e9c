package valravan.hyperpool.stream.net;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.Element;
import valravan.hyperpool.stream.PeriodControl;

/**
 * Counts bytes per client for each hour and writes one line per client when the hour ends. The map
 * and the connections' sv fields are changed both by get and by the timer thread, so both lock
 * this object.
 */
public class StatService extends ReportService implements StatServiceMBean {
  private transient Map<Object,StatValues> map = new HashMap<Object,StatValues>();
  private transient Timer timer;

  public StatService() {
  }

  public StatService(int cachesize) {
    super(cachesize);
  }

  @Override
  public OutputStream get(OutputStream client) throws IOException {
    StatConnection connection = new StatConnection(this);
    connection.setServer(client);
    synchronized (this) {
      connection.sv = values(connection.client);
    }
    connection.setClient(((Element) getElement()).get(connection.getServer()));
    add(connection);
    return connection.getClient();
  }

  /**
   * Connections from the same client share one StatValues, so their bytes are added into a single
   * row. Called under this object's lock.
   */
  private StatValues values(String client) {
    StatValues sv = map.get(client);
    if (sv == null) {
      sv = new StatValues();
      map.put(client, sv);
      Start.logger.finest("map.size:" + map.size());
    }
    return sv;
  }

  @Override
  public void stop() throws Exception {
    timer.cancel();
    super.stop();
  }

  @Override
  public void start() throws Exception {
    super.start();
    timer = new Timer();
    // The first run waits until PeriodControl.lastHourTime of the start time, and then repeats
    // every 3,600,000 ms, which is one hour.
    final long time = System.currentTimeMillis();
    // runs at the start of every hour and reports the hour that just ended
    timer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        // Going back 30 minutes puts the date inside the hour that just ended, even if the timer
        // fires a little early or late.
        Date date = PeriodControl.firstHourTime(new Date(System.currentTimeMillis() - 1000 * 60 * 30));
        try {
          store(date);
          String delimiter = getDelimiter();
          synchronized (StatService.this) {
            for (Map.Entry<Object, StatValues> entry : map.entrySet()) {
              ps.print(DateFormat.getDateTimeInstance().format(date));
              ps.print(delimiter);
              ps.print(entry.getKey());
              ps.print(delimiter);
              ps.print(entry.getValue().getClientSize());
              ps.print(delimiter);
              ps.println(entry.getValue().getServerSize());
            }
            ps.flush();
            // Counts start again for each hour, and clients with no open connection drop out of
            // the next report. A client's open connections share one StatValues again.
            map.clear();
            for (valravan.hyperpool.stream.Connection connection : getConnections())
              ((StatConnection) connection).sv = values(((StatConnection) connection).client);
          }
        } catch (FileNotFoundException e) {
          Start.logger.log(Level.SEVERE, e.getMessage(), e);
        }
      }
    }, PeriodControl.lastHourTime(new Date(time)).getTime() - time, 1000 * 60 * 60);
  }
}
