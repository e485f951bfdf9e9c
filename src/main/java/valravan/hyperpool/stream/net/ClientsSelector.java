/*
 * Picks an output group for each client connection by matching the client host name against group
 * item names, and counts its traffic in a per-client stat. Clients still below their megabyte
 * quota go to the base group; clients at or over it, or with quota 0, go to their matched group.
 * The stats map is shared under this object's lock; a daily timer clears it, and stop or a
 * shutdown hook writes it to the configured file. setFile must load the map, with a reader
 * present, before get, stat or the timer use it.
 */
package valravan.hyperpool.stream.net;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

import valravan.hyperpool.Reader;
import valravan.hyperpool.Start;
import valravan.hyperpool.Utils;
import valravan.hyperpool.Writer;
import valravan.hyperpool.stream.PeriodControl;

public class ClientsSelector extends DefSelector implements ClientsSelectorMBean, Runnable {
  /**
   * Group for clients below quota; added and removed keep it pointing at the same group.
   */
  private int baseIndex;
  /**
   * Default quota in megabytes for clients that match no group item.
   */
  private long size;
  /**
   * Stats keyed by client host name; null until setFile loads it.
   */
  private transient Map<Object, ClientsStat> map;
  private transient Timer timer;
  private transient Thread thread;
  private String file;
  /**
   * Set only by the two-argument constructor; without a reader setFile stores just the name.
   */
  private transient Reader reader;
  private transient Writer writer;
  /**
   * Filled by getOptions with the platform-separator form of file and read back by setAttribute
   * for "options".
   */
  public String path;

  public ClientsSelector() {
  }

  public ClientsSelector(Reader reader, Writer writer) {
    this.reader = reader;
    this.writer = writer;
  }

  public int getBaseIndex() {
    return baseIndex;
  }

  public void setBaseIndex(int index) {
    baseIndex = index;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public OutputStream get(OutputStream outputstream) throws IOException {
    // The cast relies on getConnection creating ClientsConnection objects.
    Stream connectionstream = (Stream) super.get(outputstream);
    ClientsConnection clientsconnection = (ClientsConnection) connectionstream.connection;
    ClientsItem clientsitem = getClientsItem(clientsconnection.client);
    sendAttribute("seek", clientsitem);
    // Group index by the same first-match rule used for the quota.
    clientsconnection.index = getIndex(clientsitem);
    // Taken under the lock because the daily timer and a "reset" attribute clear and refill map.
    synchronized (this) {
      clientsconnection.cs = stat(clientsconnection.client, clientsitem);
    }
    // проверять квоты
    clientsconnection.index = (clientsitem.getSize() * (1024 * 1024)) > clientsconnection.cs.getSize() ? getBaseIndex() : clientsconnection.index;
    // открыть поток
    connectionstream.outputstream = get(clientsconnection.getServer(), clientsconnection.index);
    return connectionstream;
  }

  /**
   * A client's connections share one stat. A client with size 0 gets a fresh stat that is not
   * stored in the map, so its traffic is not carried across connections. Called under this
   * object's lock.
   */
  private ClientsStat stat(String client, ClientsItem clientsitem) {
    ClientsStat cs = map.get(client);
    if (cs == null) {
      cs = new ClientsStat();
      if (clientsitem.getSize() > 0) {
        map.put(client, cs);
        // debug
        Start.logger.finest("map.size:" + map.size());
      }
    }
    return cs;
  }

  public valravan.hyperpool.stream.Connection getConnection() {
    return new ClientsConnection(this);
  }

  /**
   * The hook is removed first so the map is saved once, here, and not again at shutdown.
   */
  public void stop() throws Exception {
    Runtime.getRuntime().removeShutdownHook(thread);
    timer.cancel();
    run();
    super.stop();
  }

  public void start() throws Exception {
    super.start();
    // ежесуточный сброс статистики
    timer = new Timer();
    long time = System.currentTimeMillis();
    // The first reset waits from now until PeriodControl.lastTime of the current date, then
    // repeats every 86400000 ms.
    timer.scheduleAtFixedRate(new TimerTask() {
      public void run() {
        synchronized (ClientsSelector.this) {
          // Open connections also get fresh stats so their counting restarts too, a client's
          // connections one stat again. Only clients with a nonzero size are mapped.
          map.clear();
          // Each open connection is given a new stat so its count restarts, and connections of one
          // mapped client share it again.
          for (valravan.hyperpool.stream.Connection connection : getConnections())
            ((ClientsConnection) connection).cs = stat(((ClientsConnection) connection).client, getClientsItem(((ClientsConnection) connection).client));
          Start.logger.fine("reset");
        }
      }
    }, PeriodControl.lastTime(new Date(time)).getTime() - time, 1000 * 60 * 60 * 24);
    // сохранить данные при завершении
    thread = new Thread(this);
    // Saves the map when the JVM exits.
    Runtime.getRuntime().addShutdownHook(thread);
  }

  public String getFile() {
    return file;
  }

  /**
   * Setting the same name again does nothing, and without a reader only the name is stored. A file
   * last modified before the current period start yields empty stats. If loading fails, map keeps
   * its previous value, or starts empty on the first load.
   */
  public void setFile(String file) {
    if (this.file != null && this.file.equals(file))
      return;
    this.file = file;
    if (reader == null)
      return;

    File f = Utils.getFile(new File(file2path()));
    try {
      map = new Date(f.lastModified()).before(PeriodControl.firstTime(new Date())) ? new HashMap<Object, ClientsStat>() : (ClientsMap) reader.getObject(f, new ClientsMap());
    } catch (Exception exception) {
      Start.logger.log(Level.SEVERE, exception.getMessage(), exception);
      if (map == null)
        map = new HashMap<Object, ClientsStat>();
    }
    // Creates the file and its directories so a later save has somewhere to write.
    f.getParentFile().mkdirs();
    try {
      f.createNewFile();
    } catch (IOException exception) {
      Start.logger.log(Level.SEVERE, exception.getMessage(), exception);
    }
  }

  /**
   * Writes map under the lock so a reset cannot change it mid-write; write errors are dropped.
   */
  public synchronized void run() {
    try {
      writer.putObject(map, Utils.getFile(new File(file2path())));
    } catch (Exception exception) {
    }
  }

  /**
   * file keeps '/' as separator; paths on disk use the platform separator.
   */
  public String file2path() {
    return file.replace('/', File.separatorChar);
  }

  public void path2file(String path) {
    setFile(path.replace(File.separatorChar, '/'));
  }

  /**
   * "options" copies path, default quota and base group from a received selector, and the path may
   * reload map; "reset" empties map and is also passed on, like other names.
   */
  public void setAttribute(String name, Object value) throws Exception {
    if (name.equals("options")) {
      path2file(((ClientsSelector) value).path);
      setSize(((ClientsSelector) value).getSize());
      setBaseIndex(((ClientsSelector) value).getBaseIndex());
    } else {
      if (name.equals("reset"))
        synchronized (this) {
          map.clear();
        }
      super.setAttribute(name, value);
    }
  }

  /**
   * Returns a new item named after the client, sized from the first group item whose name occurs
   * in the client name, scanning groups in order: item "lan" matches client "pc1.lan".
   */
  private ClientsItem getClientsItem(String client) {
    ClientsItem clientsitem = new ClientsItem();
    clientsitem.setName(client);
    for (Iterator iterator = getList().iterator(); iterator.hasNext();)
      for (Object object: (List) iterator.next()) {
        if (client.contains(((ClientsItem) object).getName())) {
          clientsitem.setSize(((ClientsItem) object).getSize());
          return clientsitem;
        }
      }
    // не найден ни в одной группе - размер по умолчанию
    clientsitem.setSize(getSize());
    return clientsitem;
  }

  /**
   * Scans in the same order as getClientsItem, so both settle on the same first match; no match
   * gives the default group.
   */
  public int getIndex(Object obj) {
    for (int index = 0; index < getList().size(); index++)
      for (Object item : getList().get(index))
        if (((ClientsItem) obj).getName().contains(((ClientsItem) item).getName()))
          return index;
    return getDef();
  }

  /**
   * Refreshes path first so the returned options carry the platform-separator path.
   */
  public ClientsSelector getOptions() {
    path = file2path();
    return this;
  }

  /**
   * Clients whose quota is 0 are not stored, matching the rule in stat.
   */
  public synchronized void setClientStat(String name, ClientsStat stat) {
    if (getClientsItem(name).getSize() > 0)
      map.put(name, stat);
  }

  /**
   * Yields null for items with no stored stat, keeping result aligned with items.
   */
  public synchronized List<ClientsStat> getStat(List<Object> items) {
    List<ClientsStat> result = new ArrayList<ClientsStat>();
    for (Object item: items)
      result.add(map.get(((ClientsItem) item).getName()));
    return result;
  }

  /**
   * Insertion at or before the base shifts it up: base 2, insert at 2, base becomes 3.
   */
  public void added(int index) {
    super.added(index);
    if (baseIndex >= index)
      baseIndex++;
  }

  /**
   * Only removals before the base shift it down; removing the base group leaves the index on the
   * group that follows it.
   */
  public void removed(int index) {
    super.removed(index);
    if (baseIndex > index)
      baseIndex--;
  }

}
