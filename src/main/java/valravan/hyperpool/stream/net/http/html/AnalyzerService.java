/*
 * A crawling task driven through attributes. "go" clears the base service's stored files and seeds
 * a crawl from the given address; "break" closes; "options" copies the path, level and thread
 * count from another instance. File browsing and reading are delegated to baseService. Each status
 * change, queued URL and advance of the index is pushed to listeners with sendAttribute. get()
 * builds a connection whose server side is the given stream and whose client side comes from
 * element, registers it, and returns the client side.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import valravan.hyperpool.stream.Element;
import valravan.hyperpool.stream.FileData;
import valravan.hyperpool.stream.net.http.BaseService;
import valravan.hyperpool.stream.net.http.ExplorerFile;

public class AnalyzerService extends Task implements AnalyzerServiceMBean {
	
	/**
	 * Transient and left null by the no-arg constructor; such an instance only carries path, level
	 * and threads, as used by "options".
	 */
	private transient BaseService baseService;
	private transient Element element;
	private boolean stopped;
	String path;
	
	public AnalyzerService(){
	}
	
	public AnalyzerService(BaseService baseService, Element element){
		this.baseService = baseService;
		this.element = element;
	}

	@Override
	public OutputStream get(OutputStream outputstream) throws IOException {
		
		valravan.hyperpool.stream.Connection connection = getConnection();

		connection.setServer(outputstream);
		connection.setClient(element.get(connection.getServer()));
		
		add(connection);
		
		return connection.getClient();
	}

	@Override
	public String getDir() {
		return baseService == null ? null : baseService.getDir();
	}

	@Override
	public void setDir(String dir){
		if (baseService != null)
			baseService.setDir(dir);
	}

	/**
	 * After stop() has set stopped, status changes are dropped and nothing more is sent.
	 */
	protected void setStatus(Status status) {
		
		if (stopped)
			return;
		
		super.setStatus(status);	
		sendAttribute(GO, getFileData());
	}
	
	private void go(String address) throws IOException{
		
		list = new ArrayList<TaskRecord>();

		URL url = new URL(address);
		setStart(url.getProtocol() + "://" + url.getHost());
		
		index = 0;
		setStatus(Status.RUN);
		
		list.add(new TaskRecord(address, 0));
		size = 1;
		next();
		
	}

	@Override
	public void setAttribute(String key, Object value) throws Exception {
		
		if (key.equals("init")) {

			// "init" answers with the current file data.
			super.setAttribute(key, getFileData());

		} else if (key.equals(BREAK)){

			close();

		} else if (key.equals(GO)){
			
			baseService.clear();
			sendAttribute("clear", getFileData());	
			go((String) value);
			
		} else if (key.equals("options")){
			
			// The value is an instance prepared by getOptions(), whose path holds the directory as
			// a path.
			baseService.path2dir(((AnalyzerService)value).path);
			
			setLevel(((AnalyzerService)value).getLevel());
			setThreads(((AnalyzerService)value).getThreads());
			
		} else {
			// Any other key clears the stored files and echoes the key with the fresh file data.
			baseService.clear();
			sendAttribute(key, getFileData());
		}
		
	}

	@Override
	public void start() throws Exception {
		super.start();
		baseService.start();
	}

	@Override
	public void stop() throws Exception {
		stopped = true;
		close();
		super.stop();
		baseService.stop();
	}

	@Override
	public byte[] get(File file, long pos) throws IOException {
		return baseService.get(file, pos);
	}

	/**
	 * Refreshes path from baseService before returning this instance, so the caller sees the
	 * current directory.
	 */
	@Override
	public AnalyzerService getOptions(){
		path = baseService.dir2path();
		return this;
	}
	
	@Override
	public ExplorerFile[] listFiles(File path) throws Exception {
		return baseService.listFiles(path);
	}
	
	@Override
	public File[] select(File path) {
		return baseService.select(path);
	}
	
	private FileData getFileData(){
		return new AnalyzerData(baseService.getFileData().isDirExists, status);
	}
	
	@Override
	synchronized void action(TaskConnection connection) throws IOException {
		super.action(connection);
		sendAttribute(AnalyzerService.INDEX, Integer.valueOf(index));
	}

	@Override
	synchronized void add(String url, int level) throws IOException {
		super.add(url, level);
		sendAttribute(AnalyzerService.SIZE, Integer.valueOf(size));
	}

	@Override
	protected synchronized void next() throws IOException {
		super.next();
		sendAttribute(AnalyzerService.INDEX, Integer.valueOf(index));
	}

	@Override
	public valravan.hyperpool.stream.Connection getConnection() {
		return new AnalyzerConnection(this);
	}

}
