package valravan.hyperpool.stream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.Utils;

class RecordStream extends Stream {

	private File file;
	private OutputStream stream;

	/**
	 * Copies every byte passing downstream into a file, creating parent directories first.
	 */
	RecordStream(Connection connection, OutputStream outputstream, String path)
			throws FileNotFoundException {
		super(connection, outputstream);
		file = Utils.getFile(new File(path));
		file.getParentFile().mkdirs();
		stream = new BufferedOutputStream(new FileOutputStream(file));
	}

	public void write(int b) throws IOException {
		super.write(b);
		stream.write(b);
	}

	public void flush() throws IOException {
		super.flush();
		stream.flush();
	}

	/**
	 * The copy is closed, the file counted and the service packed even if closing the target or
	 * the copy fails, so recorded bytes always reach the total and the size limit.
	 */
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
			}
			((RecordService) connection.element).add(file);
			((FileService) connection.element).pack();
		}
	}

}
