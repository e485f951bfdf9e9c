package valravan.hyperpool;

import java.beans.ExceptionListener;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;

/**
 * Writes objects as XMLEncoder documents, through the XSL when there is one.
 */
public class Writer {
	private final Templates templates;

	/**
	 * @param xsl Resource name of the XSL, or null for none.
	 */
	public Writer(final String xsl) throws TransformerException {
		templates = Reader.templates(xsl);
	}

	public byte[] get(final Object object) throws TransformerException {
		return encode(object);
	}

	protected byte[] encode(final Object... objects) throws TransformerException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final XMLEncoder encoder = new XMLEncoder(out);

		encoder.setExceptionListener(new ExceptionListener() {
			public void exceptionThrown(final Exception e) {
				Start.logger.log(Level.SEVERE, e.getMessage(), e);
			}
		});
		for (final Object object : objects) {
			encoder.writeObject(object);
		}
		encoder.close();
		return Reader.transform(templates, out.toByteArray());
	}

	public static void put(final byte[] b, final File file) throws IOException {
		final File parent = file.getAbsoluteFile().getParentFile();

		if (parent != null) {
			parent.mkdirs();
		}
		Files.write(file.toPath(), b);
	}

	public void putObject(final Object object, final File file) throws IOException, TransformerException {
		put(get(object), file);
	}
}
