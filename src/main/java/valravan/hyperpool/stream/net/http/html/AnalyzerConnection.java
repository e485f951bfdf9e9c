/*
 * A task connection whose getSession() returns an AnalyzerSession, which queues the links found in
 * pages back into the task.
 */
package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.Element;

class AnalyzerConnection extends TaskConnection implements Runnable{
	
	AnalyzerConnection(Element element){
		super(element);
	}

	@Override
	protected Session getSession() {
		return new AnalyzerSession(this);
	}

}
