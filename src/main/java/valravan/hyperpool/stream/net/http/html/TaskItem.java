/*
 * Snapshot of a Task for listing, sharing its hash code so it equals the original through
 * Task.equals.
 */
package valravan.hyperpool.stream.net.http.html;

class TaskItem extends Task
{
    private int id;
    
    TaskItem()
    {}
    
    TaskItem(Task task)
    {
        id = task.hashCode();
        set(task);
        setDir(task.dir2path());
        // Records started minus those still running: index 10 with 3 open connections gives 7.
        index = task.index - task.getConnections().size();
        size = task.size;
        status = task.status;
    }
    
    public int hashCode()
    {
        return id;
    }
    
    public String toString()
    {
        return getDir();
    }
}
