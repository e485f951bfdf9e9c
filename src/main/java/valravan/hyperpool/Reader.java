package valravan.hyperpool;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads documents: the bytes of a resource, a file or an array go through the XSL, when there
 * is one, and are then decoded by XMLDecoder with the owner as its owner.
 */
public class Reader {
	private final Templates templates;
	private Object owner = this;

	/**
	 * @param xsl Resource name of the XSL, or null for none.
	 */
	public Reader(final String xsl) throws TransformerException {
		templates = templates(xsl);
	}

	static Templates templates(final String xsl) throws TransformerException {
		if (xsl == null) {
			return null;
		}
		final java.net.URL url = Reader.class.getResource(xsl);
		if (url == null) {
			throw new TransformerException("no resource " + xsl);
		}
		return TransformerFactory.newInstance().newTemplates(new StreamSource(url.toString()));
	}

	static byte[] transform(final Templates templates, final byte[] b) throws TransformerException {
		if (templates == null) {
			return b;
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		templates.newTransformer().transform(new StreamSource(new ByteArrayInputStream(b)),
				new StreamResult(out));
		return out.toByteArray();
	}

	public Object getOwner() {
		return owner;
	}

	public void setOwner(final Object owner) {
		this.owner = owner;
	}

	public static byte[] get(final String resource) throws IOException {
		final InputStream in = Reader.class.getResourceAsStream(resource);

		if (in == null) {
			throw new FileNotFoundException(resource);
		}
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	public static byte[] get(final File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public Object getObject(final String resource) throws IOException, TransformerException {
		return getObject(get(resource), owner);
	}

	public Object getObject(final File file) throws IOException, TransformerException {
		return getObject(get(file), owner);
	}

	/**
	 * A map as the owner is filled with the map that the file holds, none when the file is empty,
	 * and returned.
	 */
	public Object getObject(final File file, final Object owner) throws IOException, TransformerException {
		final byte[] b = get(file);

		if (!(owner instanceof Map)) {
			return getObject(b, owner);
		}
		if (b.length > 0) {
			((Map) owner).putAll((Map) getObject(b, owner));
		}
		return owner;
	}

	public Object getObject(final byte[] b) throws IOException, TransformerException {
		return getObject(b, owner);
	}

	/**
	 * Decodes the document and returns its first top-level object, or null when it has none.
	 * The first error of the decoding is thrown once the whole document has been read.
	 */
	private Object getObject(final byte[] b, final Object owner) throws IOException, TransformerException {
		final Exception[] error = new Exception[1];
		final XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(transform(templates, b)),
				owner, new ExceptionListener() {
					public void exceptionThrown(final Exception e) {
						Start.logger.log(Level.SEVERE, e.getMessage(), e);
						if (error[0] == null) {
							error[0] = e;
						}
					}
				}, Reader.class.getClassLoader());
		Object object;

		try {
			object = decoder.readObject();
		} catch (final ArrayIndexOutOfBoundsException e) {
			object = null;
		} finally {
			decoder.close();
		}
		if (error[0] != null) {
			throw new IOException(error[0].getMessage(), error[0]);
		}
		return object;
	}

	/**
	 * Reads the model file when it exists and its version, read by <code>version</code>, is
	 * the current one; otherwise it only logs.
	 */
	public void start(final File f, final Reader version) throws Exception {
		if (!f.exists()) {
			Start.logger.severe("no file " + f);
		} else if (!Start.VERSION.equals(version.getObject(f))) {
			Start.logger.severe("not version " + Start.VERSION + ": " + f);
		} else {
			getObject(f);
		}
	}
}
