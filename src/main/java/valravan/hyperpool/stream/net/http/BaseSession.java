/*
 * Pairs a FileStream for the request, with its local file under the FileService directory, with a
 * BaseStream for the response, which saves the finished session.
 */
package valravan.hyperpool.stream.net.http;

import java.io.File;
import java.io.OutputStream;

import valravan.hyperpool.Utils;

public class BaseSession extends Session {

	public BaseSession() {
	}
	
	BaseSession(Connection connection) {
		super(connection);
	}
	
	public void setServer(OutputStream os) {
		super.setServer(new BaseStream(this, os));
	}	
	
	public void setClient(OutputStream os) {
		super.setClient(new FileStream(this, os, Utils.getFile(new File(((FileService) connection.element).dir2path()))));
	}
	
}
