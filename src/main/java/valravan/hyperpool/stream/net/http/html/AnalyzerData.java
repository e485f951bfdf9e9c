/*
 * File data that also carries the analyzer task's status; AnalyzerService sends it with its init,
 * clear and status updates.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.FileData;

public class AnalyzerData extends FileData{

	Task.Status status;
	
	AnalyzerData(boolean isDirExists, Task.Status status){
		super(isDirExists);
		this.status = status;
	}

}
