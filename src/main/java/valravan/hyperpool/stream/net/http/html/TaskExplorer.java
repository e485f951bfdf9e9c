/*
 * ExplorerService working for one Task: it uses the TaskService's reader, writer, cache, base and
 * map, passes notifications on to that service and hands out TaskData carrying the task.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.FileData;
import valravan.hyperpool.stream.net.http.ExplorerService;

public class TaskExplorer extends ExplorerService
{
	public TaskExplorer()
	{
		super();
	}
	
    TaskExplorer(TaskService taskService, Task task)
    {
        super(0, taskService.reader, taskService.writer, taskService.cache, taskService.base, taskService.map);
        service = taskService;
        this.task = task;
        // Both limits are set to Long.MAX_VALUE, the largest long.
        setSize(Long.MAX_VALUE);
        setMax(Long.MAX_VALUE);
    }

    private TaskService service;

    private Task task;

    @Override
    public void sendNotification(String type, long time, Object source)
    {
        // With the no-argument constructor service stays null and notifications are dropped.
        if(service != null)
            service.sendNotification(type, time, source);
    }

    @Override
    public FileData getFileData()
    {
        return new TaskData(super.getFileData().isDirExists, task);
    }
}
