/*
 * A client request stream that sends requests whose target is in the service's srcs set to the
 * service's url instead, and rewrites Host to that url's authority. head() must run before
 * field(), because it sets replaced.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import valravan.hyperpool.stream.net.http.PathStream;

class BannersClientStream extends PathStream {

	private boolean replaced;
	
	BannersClientStream(Session session,
			OutputStream stream) {
		super(session, stream);
	}

	public void head(String version, String target, String text) throws IOException{
		
		replaced = ((BannersService)connection.element).srcs.contains(target);
		super.head(version, replaced ? ((BannersService)connection.element).url : target, text);
	}

	public void field(String name, String value) throws IOException{
		if (name.equalsIgnoreCase("Host") && replaced){
			super.field(name, new URL(((BannersService)connection.element).url).getAuthority());
		} else
			super.field(name, value);
	}
	
}
