/*
 * Sits on an HTTP response and, when the Content-Encoding value contains gzip, sends the client
 * the inflated body instead of the compressed one. content() hands each compressed byte to a
 * separate inflating thread through a one-slot handoff guarded by this object's monitor: the
 * fields available and contents are the slot, and readContent() takes from it. end() posts -1 as
 * the end marker and waits for the thread to finish. header() then sends an HTTP/1.0 status line
 * with Connection: close, and Content-Length and Transfer-Encoding are not passed on.
 */
package valravan.hyperpool.stream.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.NullStream;

class Unpack2Stream extends ServerStream implements Runnable{

	private OutputStream stream;

	private boolean gzip;
	
	private String cl, te;
	private static final String CL = "Content-Length";
	private static final String TE = "Transfer-Encoding";

	private boolean available;
	private int contents;
	private boolean ended;
	
	Unpack2Stream(Session session,
			OutputStream stream) {
		// The parent writes into a NullStream until header() swaps in the real stream, so header
		// fields are gathered first and replayed in header().
		super(session, new NullStream(stream));
		this.stream = stream;
	}

	@Override
	public void field(String name, String value)
			throws IOException{

		if (name.equalsIgnoreCase(CL)) {
			cl = value;
		} else if (name.equalsIgnoreCase(TE) && value.equalsIgnoreCase("chunked")) {
			te = value;
		} else if (name.equalsIgnoreCase("Content-Encoding") && value.contains("gzip")) {
			gzip = true;
			// The thread starts as soon as the header is seen; it blocks in readContent() until
			// content() posts the first body byte.
			new Thread(this).start();
		} else
			super.field(name, value);
	}

	@Override
	public void header() throws IOException{

		outputstream = stream;

		if (gzip){

			// The inflated length is not known in advance, so the body is ended by closing the
			// connection; end() calls close() for this.
			head("HTTP/1.0", getCode(), getMessage());

			if (getField("Connection") == null)
				super.field("Connection", "close");

		} else {
			head(getVersion(), getCode(), getMessage());
		}

		for (Map.Entry<String, String> entry : getFields().entrySet())
			super.field(entry.getKey(), entry.getValue());

		// The original length fields describe the compressed body, so they go through a NullStream
		// instead of reaching the client.
		if (gzip)
			outputstream = new NullStream(outputstream);

		if (cl != null)
			super.field(CL, cl);
		if (te != null)
			super.field(TE, te);

		if (gzip)
			outputstream = stream;

		super.header();

		// From here the compressed bytes passed to super.content() land in the NullStream; only
		// run() writes inflated bytes to the client.
		if (gzip)
			outputstream = new NullStream(outputstream);

	}
	
	/**
	 * Blocks until a byte is posted. The slot is cleared for data bytes but left full for the -1
	 * marker, so every later read also returns -1. notifyAll() wakes content() or end() waiting
	 * for a free slot.
	 */
	private synchronized int readContent(){
		
		while (!available)
			try {
				wait();
			} catch (InterruptedException e) {
			}
		
		if (contents != -1)
			available = false;

		int c = contents;
		notifyAll();

		return c;		
	}

	@Override
	public void run() {
		try {

			// GZIPInputStream reads the gzip header in its constructor, so building it already
			// blocks until the first body bytes arrive.
			InputStream is = new GZIPInputStream(new InputStream(){
				
				public int read(){
					return readContent();
				}
				
			});
			
			int c;
			while ((c = is.read()) != -1) {
				Thread.yield();
				stream.write(c);
			}

		} catch (Exception e) {
			Start.logger.log(Level.SEVERE, e.getMessage(), e);
		}
		// Set even after an exception, so the wait loops in content() and end() can exit.
		ended = true;

		synchronized(this){
			notifyAll();
		}

	}

	@Override
	public synchronized void content(int c) throws IOException{
		
		if (gzip){
			
			// Waits until the inflating thread has taken the previous byte, or has ended.
			while (available && !ended)
				try {
					wait();
				} catch (InterruptedException e) {
				}
	
			contents = c;
			available = true;
			notifyAll();
		}
		
		super.content(c);
	}
	
	/**
	 * Waits for the slot to empty, posts -1, then waits until the thread has written all inflated
	 * bytes. Only then is the real stream restored for super.end().
	 */
	@Override
	public synchronized void end(){

		if (gzip) {

			while (available && !ended)
				try {
					wait();
				} catch (InterruptedException e) {
				}

			contents = -1;
			available = true;
			notifyAll();

			while (!ended)
				try {
					wait();
				} catch (InterruptedException e) {
				}

			outputstream = stream;
		}
		
		super.end();

		if (gzip)
			try {
				close();
			} catch (IOException e) {
			}
		
	}
	
}
