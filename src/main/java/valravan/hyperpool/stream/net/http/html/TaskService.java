/*
 * Holds the crawl tasks and the reader, writer, cache, base and map their chains share. start()
 * runs the autorun tasks, and stop() closes every task before the base service stops. Management
 * calls arrive through setAttribute with a key and a Task or TaskItem value, matched to the stored
 * task by hash code through Task.equals. Each file-browsing call builds a new TaskExplorer on the
 * chosen task's dir.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valravan.hyperpool.Reader;
import valravan.hyperpool.Utils;
import valravan.hyperpool.Writer;
import valravan.hyperpool.stream.PeriodControl;
import valravan.hyperpool.stream.net.http.ExplorerFile;
import valravan.hyperpool.stream.net.http.ExplorerService;

public class TaskService extends Service implements TaskServiceMBean
{
    public TaskService()
    {}

    public TaskService(Reader reader, Writer writer, String cache, String base,
            Map<Object, String> map)
    {
        this.reader = reader;
        this.writer = writer;
        this.cache = cache;
        this.base = base;
        this.map = map;
    }

    /**
     * These five are handed to every TaskExplorer and CacheService made for the tasks.
     */
    Reader reader;
    
    Writer writer;
    
    String cache;
    
    String base;
    
    Map<Object, String> map;
    
    public valravan.hyperpool.stream.Connection getConnection()
    {
        return new valravan.hyperpool.stream.Connection(this);
    }
    
    private List<Task> tasks = new ArrayList<Task>();

    public List<Task> getTasks()
    {
        return tasks;
    }

    public void setTasks(List<Task> tasks)
    {
        this.tasks = tasks;
    }
    
    public void start() throws Exception
    {
        super.start();
        // Autorun tasks start in list order once the base service has started.
        for(Task task : tasks)
        	if(task.isAutorun())
                task.go(this);
    }

    public void stop() throws Exception
    {
        for(Task task : tasks)
            task.close();
        super.stop();
    }

    @Override
    public void setAttribute(String key, Object value) throws Exception
    {
        // A value matching no task makes indexOf return -1 and get throw
        // IndexOutOfBoundsException; other keys are ignored.
        if(key.equals("break"))
            tasks.get(tasks.indexOf(value)).close();
        else
        if(key.equals("stop"))
            tasks.get(tasks.indexOf(value)).cancel();
        else
        if(key.equals("edit"))
        {
            Task task = tasks.get(tasks.indexOf(value));
            // Settings come through set(), and dir separately in its '/' form.
            task.set((Task)value);
            task.path2dir(((Task)value).getDir()); 
        }
        else
        if(key.equals("remove"))
        {
            Task task = tasks.get(tasks.indexOf(value));
            task.close();
            tasks.remove(task);
            // The directory is deleted only when it is empty; listFiles gives null when it is no
            // directory, and then nothing is deleted.
            File dir = Utils.getFile(new File(task.dir2path()));
            File[] files = dir.listFiles();
            if(files != null && files.length == 0)
                dir.delete(); 
        }
        else
        if(key.equals("go"))
        {
            Task task = tasks.get(tasks.indexOf(value));
            task.go(this);
        }
        else
        if(key.equals("add"))
        {
            // A new Task is made from the value, so a TaskItem passed in never enters the list.
            Task task = new Task();
            task.set((Task)value);
            task.path2dir(((Task)value).getDir());
            tasks.add(task);
        }
    }

    @Override
    public List<Task> getItems()
    {
        // Snapshots taken now, so index, size and status do not change afterwards.
        List<Task> items = new ArrayList<Task>();
        for(Task task : tasks)
            items.add(new TaskItem(task));
        return items;
    }
    
    @Override
    public ExplorerFile[] listFiles(File dir, PeriodControl period, String pattern, Object source) throws Exception
    {
        Task task = tasks.get(tasks.indexOf(source));
        ExplorerService explorerService = new TaskExplorer(this, task);
        explorerService.setDir(task.getDir());
        return explorerService.listFiles(dir, period, pattern);
    }
    
    @Override
    public File[] select(File dir, PeriodControl period, String pattern, Object source) throws Exception
    {
        return getExplorer(source).select(dir, period, pattern);
    }
    
    @Override
    public byte[] get(File file, long offset, Object source) throws IOException
    {
        return getExplorer(source).get(file, offset);
    }
    
    @Override
    public void setAttribute(String name, long sourceID, Object value, Object source) throws Exception
    {
        getExplorer(source).setAttribute(name, sourceID, value);
    }
    
    private ExplorerService getExplorer(Object source)
    {
        // Each call gets a new TaskExplorer on the task's dir, so no explorer state is kept
        // between calls.
        Task task = tasks.get(tasks.indexOf(source));
        ExplorerService explorerService = new TaskExplorer(this, task);
        explorerService.setDir(task.getDir());
        return explorerService;
    }
    
    @Override
    public long[] getProgress(File[] files, Object source)
    {
        return getExplorer(source).getProgress(files);
    }
    
    @Override
    public void fetch(String url, Object source) throws Exception
    {
        ExplorerService explorerService = getExplorer(source);
        // Only fetch links the explorer to the service's element.
        explorerService.setElement(getElement());
        explorerService.fetch(url);
    }
}
