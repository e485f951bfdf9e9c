/*
 * Base for file services whose connections are html Connection objects bound to the service;
 * cachesize goes to the parent class.
 */
package valravan.hyperpool.stream.net.http.html;

public abstract class FileService extends valravan.hyperpool.stream.net.http.FileService {
	public FileService() {
	}
	
	public FileService(int cachesize) {
		super(cachesize);
	}
	
	@Override
	public valravan.hyperpool.stream.Connection getConnection() {
		return new Connection(this);
	}
}
