/*
 * Adapts ITaskService to the file-service explorer interface for one task: each call forwards to
 * the service with the current task object appended. Package code sets task and remove. On a
 * "clear" notification with remove set, it asks the service to remove the task; the flag resets
 * only if that call succeeds, so a failure is retried on the next clear.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IFileControl;
import valravan.hyperpool.stream.IFileService;
import valravan.hyperpool.stream.PeriodControl;
import valravan.hyperpool.stream.net.http.ExplorerFile;
import valravan.hyperpool.stream.net.http.ExplorerServiceMBean;

class ITaskExplorer extends IFileService implements ExplorerServiceMBean {

	private ITaskService service;
	Object task;
	boolean remove;
	
	ITaskExplorer(final IFileControl control,final ITaskService service) {
		// No MBean interface or name is passed to the superclass.
		super(null,null,control);
		this.service=service;
	}
	
	@Override
	public ExplorerFile[] listFiles(final File dir,PeriodControl period,String pattern) throws Exception {
        return service.listFiles(dir,period,pattern,task);
	}

	@Override
	public File[] select(File dir,PeriodControl period,String pattern) throws Exception {
		return service.select(dir,period,pattern,task);
	}

	@Override
	public byte[] get(File file,long offset) throws IOException {
		return service.get(file,offset,task);
	}

	@Override
	public void otherNotification(String message,Object element){
		// The superclass handles the message first, so removal happens after its own clearing.
		super.otherNotification(message,element);
		if(message.equals("clear")){
			if(remove){
			   try {
				   service.setAttribute("remove",task);
				   // Reached only when setAttribute does not throw.
				   remove=false;
			   } catch (Exception e) {
				   Start.logger.log(Level.SEVERE,e.getMessage(),e);
			   }
			}
		}
	}
	
	@Override
	public void setAttribute(final String name,long id,final Object value) throws Exception {
		service.setAttribute(name,id,value,task);
	}
	
	@Override
	public long[] getProgress(File[] files) {
		return service.getProgress(files,task);
	}

	@Override
	public void fetch(final String link) throws Exception {
		service.fetch(link,task);
	}
	
}
