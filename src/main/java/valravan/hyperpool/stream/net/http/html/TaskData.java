/*
 * FileData that also carries the Task its file service works for.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.FileData;

public class TaskData extends FileData
{
    TaskData(boolean isDirExists, Task task)
    {
        super(isDirExists);
        this.task = task;
    }
    
    Task task;
}
