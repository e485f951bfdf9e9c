/*
 * Checks that a stored serial which does not match, handed to ISplash.sdata, leaves Start.MU at 2.
 */
package valravan.manager.themes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import valravan.hyperpool.SData;
import valravan.hyperpool.Start;

public class ISplashTest {
	@Test
	public void aStoredSerialThatDoesNotMatchKeepsTheLimit() throws Exception {
		Class.forName("valravan.manager.Start");
		final StringBuilder stored = new StringBuilder();
		// Each byte is XORed with 0x84 and written as two uppercase hex digits.
		for (final byte b : "0A1B2-3C4D-5E6F7-0-1".getBytes()) {
			stored.append(String.format("%02X", b ^ 0x84));
		}
		ISplash.sdata(new SData() {
			public String getSerial() {
				return stored.toString();
			}
		});
		assertEquals(2, Start.MU);
	}
}
