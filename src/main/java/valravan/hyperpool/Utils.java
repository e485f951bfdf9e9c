package valravan.hyperpool;

import java.awt.Window;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.SwingUtilities;

public class Utils {
	/**
	 * @return The file itself when absolute, else the file under the server's home directory
	 *         (the system property Start.HOME, or the working directory when it is unset or empty).
	 */
	public static File getFile(final File file) {
		if (file.isAbsolute()) {
			return file;
		}
		final String home = System.getProperty(Start.HOME, "");
		return new File(home.isEmpty() ? System.getProperty("user.dir") : home, file.getPath());
	}

	/**
	 * Shows the window in the middle of the screen.
	 */
	public static void set(final Window window) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				window.setLocationRelativeTo(null);
				window.setVisible(true);
			}
		});
	}

	/**
	 * @return The digest of the text in lower-case hex, two digits a byte.
	 */
	public static String calculateSecurityHash(final String text, final String algorithm)
			throws NoSuchAlgorithmException {
		final StringBuilder hash = new StringBuilder();

		for (final byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes())) {
			hash.append(String.format("%02x", b & 0xff));
		}
		return hash.toString();
	}
}
