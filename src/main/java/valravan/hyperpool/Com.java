/*
 * Server-side MBean that applies edit commands received as attributes to the shared Editor and
 * then broadcasts each one as a notification. It also gives remote callers file-system browsing
 * and system properties of its own JVM.
 */
package valravan.hyperpool;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;
import javax.xml.transform.TransformerException;

public class Com extends Element implements ComMBean {
	private Editor editor;
	private MWriter writer;
	private static final FileSystemView FSV =
            FileSystemView.getFileSystemView();
	
	public Com(final Editor editor,final MWriter writer) {
		this.editor = editor;
		this.writer = writer;
	}
	
	/**
	 * INIT broadcasts what writer.get() returns instead of the incoming value; READ parses the
	 * incoming bytes and then replaces them with the serialization of the writer's current object
	 * before broadcasting.
	 */
	public void setAttribute(final String name, final Object val) throws Exception {
		if (name.equals(INIT))	{
			super.setAttribute(name, writer.get());
		} else if (name.equals(CHANGED)) {
			editor.changed((ComData) val);
			super.setAttribute(name, val);
		} else if (name.equals(REMOVE)) {
			editor.remove(((Integer) val).intValue());
			super.setAttribute(name, val);
		} else if (name.equals(UP)) {
			editor.up(((Integer) val).intValue());
			super.setAttribute(name, val);
		} else if (name.equals(DOWN)) {
			editor.down(((Integer) val).intValue());
			super.setAttribute(name, val);
		} else {
			editor.set((ComData) val);
			if (name.equals(READ)) {
				((ComData) val).b = get();
			}
			super.setAttribute(name, val);
		}
	}
	
	public byte[] get() throws TransformerException {
		final Object object = writer.getObject();
		
		return object == null ? null : writer.get(object);
	}

	/**
	 * Fixed ID 0, so start registers this MBean under type=0.
	 */
	public int getID() {
		return 0;
	}

	public File createFolder(final File parent) throws IOException {
		return FSV.createNewFolder(parent);
	}

	public File getRoot() {
		return  FSV.getRoots()[0];
	}

	public File[] listFiles(final File file) {
		return FSV.getFiles(file, true);
	}

	public String getProperty(final String key) {
		return System.getProperty(key);
	}

	public void setProperty(final String key, final String value) {
		System.setProperty(key, value);
	}
}
