/*
 * A crawl job with its settings. go() builds a chain of stream elements, either caching downloads
 * or scanning, then init() seeds the queue with address and starts one fetch. Links passed to
 * add() are queued once each. A new link starts another fetch only while fewer than threads
 * connections are open. Each TaskConnection whose session ends takes the next record through
 * action(), and remove() starts another fetch or sets READY when the last connection is gone.
 * cancel() stops handing out records, and close() also closes every open connection.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.Group;
import valravan.hyperpool.Line;
import valravan.hyperpool.stream.Priority;
import valravan.hyperpool.stream.TerminatorService;
import valravan.hyperpool.stream.net.http.CacheService;
import valravan.hyperpool.stream.net.http.ContentSelector;

public class Task extends Service
{
    /**
     * Compares hash codes, so a TaskItem made from this task, whose hashCode is this task's
     * hashCode, is equal to it; this lets TaskService find the task from an item with indexOf.
     */
    public boolean equals(Object object)
    {
        return hashCode() == object.hashCode();
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getStart()
    {
        return start;
    }

    public void setStart(String address)
    {
        this.start = address;
    }

    public int getThreads()
    {
        return threads;
    }

    public void setThreads(int threads)
    {
        this.threads = threads;
    }

    public String getDir()
    {
        return dir;
    }

    public void setDir(String dir)
    {
        this.dir = dir;
    }

    /**
     * dir is kept with '/' separators; where the separator is '\', "a/b" becomes "a\b".
     */
    public String dir2path()
    {
        return dir.replace('/', File.separatorChar);
    }

    public void path2dir(String path)
    {
        setDir(path.replace(File.separatorChar, '/'));
    }

    public boolean isAutorun()
    {
        return autorun;
    }

    public void setAutorun(boolean autorun)
    {
        this.autorun = autorun;
    }

    public boolean isScan()
    {
        return scan;
    }

    public void setScan(boolean scan)
    {
        this.scan = scan;
    }

    protected void setStatus(Status status)
    {
        this.status = status;
    }

    /**
     * Copies every setting except dir, which callers set themselves through setDir or path2dir.
     */
    void set(Task task)
    {
        setAddress(task.getAddress());
        setLevel(task.getLevel());
        setStart(task.getStart());
        setThreads(task.getThreads());
        setAutorun(task.isAutorun());
        setScan(task.isScan());
    }

    private String address;

    private int level;

    private String start;

    private int threads;

    private String dir;

    private boolean autorun;

    private boolean scan;

    /**
     * Package-visible so TaskItem can copy it: READY before a run and after its last connection is
     * removed, RUN while fetching, STOP after cancel(), BREAK after close().
     */
    Status status = Status.READY;

    enum Status
    {
        READY, RUN, STOP, BREAK
    }
    
    /**
     * Every record queued in this run, in order; index points at the next one to start and size
     * counts them.
     */
    protected transient List<TaskRecord> list;
    
    int index;
    
    int size;

    /**
     * The list holds only the seed record at level 0 when next() runs, so the first fetch always
     * has a record.
     */
    private void init() throws IOException 
    {
        list = new ArrayList<TaskRecord>();
        index = 0;
        setStatus(Status.RUN);
        list.add(new TaskRecord(address, 0));
        size = 1;
        next();
    }

    void go(TaskService taskService) throws IOException
    {
        if(scan)
            goScan(taskService);
        else
            goDownload(taskService);
    }
    
    /**
     * Download chain: the task's element is a CacheService over the shared reader and cache,
     * followed by a TaskExplorer in dir, followed by the TaskService's own element.
     */
    private void goDownload(TaskService taskService) throws IOException
    {
        valravan.hyperpool.stream.FileService fileService = new TaskExplorer(taskService, this);
        fileService.setDir(dir);
        CacheService cacheService = new CacheService(taskService.reader, taskService.cache, taskService.base);
        cacheService.setDir(dir);
        cacheService.setElement(fileService);
        setElement(cacheService);
        fileService.setElement(taskService.getElement());
        init();
    }
    
    /**
     * Scan chain: a ContentSelector with text/html in its priority list, over a group of two
     * lines, the TaskExplorer first and a TerminatorService second; the TaskExplorer is followed
     * by the TaskService's element.
     */
    private void goScan(TaskService taskService) throws IOException
    {
        valravan.hyperpool.stream.FileService fileService = new TaskExplorer(taskService, this);
        fileService.setDir(dir);
        ContentSelector contentSelector = new ContentSelector();
        contentSelector.setDef(1);
        Priority priority = new Priority();
        priority.add("text/html");
        contentSelector.getList().add(priority);
        Group group = new Group();
        Line line1 = new Line();
        line1.setObject(fileService);
        group.getObjects().add(line1);
        Line line2 = new Line();
        line2.setObject(new TerminatorService());
        group.getObjects().add(line2);
        contentSelector.setGroup(group);
        setElement(contentSelector);
        fileService.setElement(taskService.getElement());
        init();
    }

    /**
     * The connection behind get(null) is one this task made through getConnection(), hence the
     * cast; the record at index is loaded into it and fetched on a new thread. Callers must make
     * sure a record is left.
     */
    protected synchronized void next() throws IOException
    {
        TaskConnection connection = (TaskConnection)((valravan.hyperpool.stream.Stream)get(null)).connection;
        TaskRecord link = list.get(index ++);
        connection.address = link.address;
        connection.level = link.level;
        new Thread(connection).start();
    }

    /**
     * Drops links once the run is not RUN, and any address already queued whatever its level; with
     * threads 4, a new link starts a fetch at once when 3 connections are open, but with 4 it
     * waits for action() or remove().
     */
    synchronized void add(String link, int level) throws IOException
    {
    	if(status != Status.RUN)
            return;
    	TaskRecord record = new TaskRecord(link, level);
        if(list.contains(record))
            return;
        list.add(record);
        size ++;
        if(getConnections().size() < threads)
            next();
    }

    /**
     * Reuses a connection whose session ended for the next record; when the run is stopped or
     * nothing is left, its client is closed instead.
     */
    synchronized void action(TaskConnection connection) throws IOException
    {
        if(status != Status.RUN || index >= list.size())
        {
            connection.getClient().close();
            return;
        }
        TaskRecord link = list.get(index ++);
        connection.address = link.address;
        connection.level = link.level;
        new Thread(connection).start();
    }

    @Override
    public synchronized void remove(valravan.hyperpool.stream.Connection connection) 
    {
    	super.remove(connection);
        if(status == Status.RUN && index < list.size())
            try
            {
                next();
            }
            catch (IOException e)
            {
                // No fetch could start: with no connection left the task is over.
                if(getConnections().size() == 0)
                    setStatus(Status.READY);
            }
        else
        if(getConnections().size() == 0)
            setStatus(Status.READY);
    }

    @Override
    public valravan.hyperpool.stream.Connection getConnection() 
    {
        return new TaskConnection(this);
    }

    /**
     * Only the status changes: running fetches go on, and the last removal sets READY.
     */
    synchronized void cancel()
    {
        setStatus(Status.STOP);
    }

    /**
     * Closes the first client until none are left, so each close must remove its connection from
     * getConnections() for the loop to end.
     */
    synchronized void close() throws IOException
    {
        setStatus(Status.BREAK);
        while(getConnections().size() > 0)
            getConnections().get(0).getClient().close();
    }
}
