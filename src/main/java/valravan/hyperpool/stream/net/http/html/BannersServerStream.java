/*
 * Passes the response to the client unchanged while inspecting HTML tags. Each tag outside script
 * with a src and a positive numeric width and height is reported to the session as a BannersItem
 * with its src; simple area tags are left out. The parent writes into a NullStream, while write()
 * copies every byte to the saved real stream. end() makes that stream the output again.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

import valravan.hyperpool.stream.NullStream;

class BannersServerStream extends Stream{

	private OutputStream save;

	private boolean inScript;
	
	BannersServerStream(Session session,
			OutputStream stream) {
		super(session, new NullStream(stream));
		save = stream;
	}

	public void write(int ch) throws IOException{
		super.write(ch);
		save.write(ch);
	}
	
	private void proc(MutableAttributeSet set) throws IOException{
		
		Enumeration<?> keys = set.getAttributeNames();

		BannersItem item = new BannersItem();
		String src = null;
		
		while (keys.hasMoreElements()) {
			
			Object key = keys.nextElement();
			
			if (key == HTML.Attribute.WIDTH)
				item.setWidth(Integer.parseInt((String)set.getAttribute(key)));
			if (key == HTML.Attribute.HEIGHT)
				item.setHeight(Integer.parseInt((String)set.getAttribute(key)));
			if (key == HTML.Attribute.SRC)
				src = (String)set.getAttribute(key);

		}
		
		if (src == null || item.getWidth() <=0 || item.getHeight() <=0)
			return;
		
		((BannersSession)session).add(item, src);

	}
	
	public void start(HTML.Tag tag, MutableAttributeSet set, int position) throws IOException{
		
		// inScript is set before the check, so the script tag's own attributes are not inspected
		// either.
		if (tag == HTML.Tag.SCRIPT)
			inScript = true;
		
		if (!inScript)
			proc(set);
			
		super.start(tag, set, position);
	}
	
	public void end(HTML.Tag tag, int position) throws IOException{
		
		if (tag == HTML.Tag.SCRIPT)
			inScript = false;

		super.end(tag, position);
	}

	public void simple(HTML.Tag tag, MutableAttributeSet set, int position) throws IOException{
		
		if (!inScript && tag != HTML.Tag.AREA)
			proc(set);

		super.simple(tag, set, position);
	}

	public synchronized void end(){
		super.end();
		// Restored after the parent ends, so later output goes straight to the real stream.
		outputstream = save;
	}
	
}
