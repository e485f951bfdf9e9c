/*
 * Turns objects into XMLEncoder documents, run through an XSL when there is one, and writes byte
 * arrays to files. encode writes the given objects in turn into one document, gives Element and
 * its subclasses the ELEMENT delegate, and logs encoding errors instead of throwing. The bytes
 * then pass through the same transform that Reader uses. get encodes a single object, while
 * subclasses such as MWriter call encode with several; putObject joins get and put.
 */
package valravan.hyperpool;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;
import java.util.logging.Level;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;

/**
 * Writes objects as XMLEncoder documents, through the XSL when there is one.
 */
public class Writer {
	/**
	 * Writes an element by its properties alone: its public fields are run-time state (a
	 * listener's timeout and socket), and with them the encoder's copies would bind its port.
	 */
	private static final PersistenceDelegate ELEMENT = new DefaultPersistenceDelegate() {
		// For each read-write property not marked transient, writes the getter call on the old
		// object, and a setter statement only when the copy's value differs from the encoder's
		// copy of the old value, so values equal to a fresh instance's are omitted.
		protected void initialize(final Class<?> type, final Object old, final Object copy, final Encoder out) {
			try {
				for (final PropertyDescriptor d : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
					if (d.getReadMethod() != null && d.getWriteMethod() != null
							&& !Boolean.TRUE.equals(d.getValue("transient"))) {
						final Expression get = new Expression(old, d.getReadMethod().getName(), null);
						final Object value = get.getValue();

						out.writeExpression(get);
						if (!Objects.equals(new Expression(copy, d.getReadMethod().getName(), null).getValue(),
								out.get(value))) {
							out.writeStatement(new Statement(old, d.getWriteMethod().getName(), new Object[] { value }));
						}
					}
				}
			} catch (final Exception e) {
				// An introspection failure skips the object's remaining properties and goes to the
				// encoder's listener, so it is logged while the rest of the document is still
				// written.
				out.getExceptionListener().exceptionThrown(e);
			}
		}
	};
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
		final XMLEncoder encoder = new XMLEncoder(out) {
			public PersistenceDelegate getPersistenceDelegate(final Class<?> type) {
				// A null type and every class outside Element keep the standard delegate.
				return type != null && Element.class.isAssignableFrom(type) ? ELEMENT : super.getPersistenceDelegate(type);
			}
		};

		encoder.setExceptionListener(new ExceptionListener() {
			public void exceptionThrown(final Exception e) {
				Start.logger.log(Level.SEVERE, e.getMessage(), e);
			}
		});
		for (final Object object : objects) {
			encoder.writeObject(object);
		}
		// Closing writes the end of the document, so the bytes are complete only after it.
		encoder.close();
		return Reader.transform(templates, out.toByteArray());
	}

	public static void put(final byte[] b, final File file) throws IOException {
		final File parent = file.getAbsoluteFile().getParentFile();

		if (parent != null) {
			// mkdirs creates any missing folders; its result is ignored, so a failure shows up as
			// the exception from Files.write.
			parent.mkdirs();
		}
		Files.write(file.toPath(), b);
	}

	public void putObject(final Object object, final File file) throws IOException, TransformerException {
		put(get(object), file);
	}
}
