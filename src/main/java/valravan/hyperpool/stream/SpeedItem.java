/*
 * One speed sample in KB/s for both directions, stamped with its creation time.
 */
package valravan.hyperpool.stream;

import java.io.Serializable;

class SpeedItem implements Serializable {

	double clientSpeed;
	double serverSpeed;
	long time;

	SpeedItem(double clientSpeed, double serverSpeed) {
		this.clientSpeed = clientSpeed;
		this.serverSpeed = serverSpeed;
		this.time = System.currentTimeMillis();
	}
}
