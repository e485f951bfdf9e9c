/*
 * Client side of a file service: reads and options are delegated to melement, and notifications
 * are forwarded to an IFileControl. The constructor links the control back to this service as its
 * element, so the control's clear action reaches it. getStream builds a lazy stream by calling get
 * with growing offsets. A "zap" notification updates the control only while no clear is in
 * progress, whereas "clear" and the current-state "clear" or "init" always update it.
 */
package valravan.hyperpool.stream;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import valravan.hyperpool.IService;

public abstract class IFileService extends IService implements FileServiceMBean {
	protected IFileControl control;
	public IFileService(Class<?> cl, String id, IFileControl control) {
		super(cl, id);
		this.control = control;
		control.setElement(this);
	}
	public byte[] get(File file, long offset) throws IOException {
    return ((FileServiceMBean) melement).get(file, offset);
  }
  public InputStream getStream(final File file) throws IOException {
    // Reads the file chunk by chunk, fetching the next chunk at the current offset when one runs out
    return new InputStream() {
      // The first chunk is fetched when the stream is created. index is the offset of the next
      // chunk: for chunks of 100 and 40 bytes it becomes 100 and then 140.
      private InputStream is = new ByteArrayInputStream(get(file, 0)); 
      private long index = is.available();
      public int read() throws IOException {
        int b = is.read();
        // When a refetched chunk is empty, the second read also returns -1, which ends the stream.
        if (b == -1) {
          is = new ByteArrayInputStream(get(file, index));
          index += is.available();
          b = is.read();
        }
        return b;
      }
      public void close() throws IOException {
        is.close();
      }
    };
  }
	/**
	 * Hides the option pane's visible window when its value or input value changes.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Component optionPane = ((JComponent)(e.getSource())).getTopLevelAncestor();
		String prop = e.getPropertyName();
    if(optionPane.isVisible() && (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
      optionPane.setVisible(false);
    }
	}
	public void updateUI() {
		control.updateUI();
	}
  public void otherNotification(String attr, Object value) {
    if (attr.equals("zap")) {
      if (!control.isHold) {
        control.set((FileData) value);
      }
    } else if (attr.equals("clear")) {
      control.set((FileData) value);
    }
  }
  @Override
  public void currentNotification(String attr, Object value) {
    if (attr.equals("clear") || attr.equals("init")) {
      control.set((FileData) value);
    }
  }
	public Object getOptions() {
		return ((FileServiceMBean) melement).getOptions();
	}
}
