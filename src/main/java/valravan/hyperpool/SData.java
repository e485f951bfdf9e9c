package valravan.hyperpool;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The registration data of this user on this machine: the stored serial and the time of the
 * first start, kept in the user's preferences.
 */
public class SData {
	private final Preferences node = Preferences.userRoot().node("valravan/" + Start.SYSTEM_NAME.toLowerCase());

	public String getSerial() {
		return node.get("serial", null);
	}

	public void setSerial(final String serial) {
		node.put("serial", serial);
		flush();
	}

	/**
	 * @return The time of the first start in milliseconds; the first call stores it.
	 */
	public long getF() {
		if (node.getLong("f", 0) == 0) {
			node.putLong("f", System.currentTimeMillis());
			flush();
		}
		return node.getLong("f", 0);
	}

	private void flush() {
		try {
			node.flush();
		} catch (final BackingStoreException e) {
			Start.logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
		}
	}
}
