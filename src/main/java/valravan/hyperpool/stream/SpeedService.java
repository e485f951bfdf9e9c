/*
 * Throttles and measures traffic through the service in both directions. Speed streams call
 * clientwrite or serverwrite before each byte. These count the byte and, at every 256th byte,
 * sleep in 128 ms steps while the measured speed exceeds the limit. A timer created by start
 * publishes a SpeedItem every second and rolls the counts into a saved window. Stop cancels that
 * timer, so it expects start to have run.
 */
package valravan.hyperpool.stream;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedService extends Service implements SpeedServiceMBean {

	private long clientindexsave;
	private long serverindexsave;
	private long tsave;

	private long clientindex;
	private long serverindex;
	private long t;
	private static final int BUFFER = 256;
	private static final long SLEEP = 128;
	static final int NO_LIMIT = -1;

	// speed limits in KB/s, NO_LIMIT for none
	private double client;
	private double server;

	private Timer timer;

	@Override
	public Connection getConnection() {
		return new SpeedConnection(this);
	}

	/**
	 * Speed covers the saved and current windows: bytes over the milliseconds since tsave, times
	 * 1000, over 1024. Example: 512 + 512 bytes in 500 ms gives 1024 * 1000 / 500 / 1024 = 2 KB/s.
	 * Before the first tick tsave is 0, so the speed reads near zero.
	 */
	private double getClientSpeed() {
		return (clientindexsave + clientindex) * 1000d / (new Date().getTime() - tsave) / 1024d;
	}

	private double getServerSpeed() {
		return (serverindexsave + serverindex) * 1000d / (new Date().getTime() - tsave) / 1024d;
	}

	public void setClient(double client) {
		this.client = client;
	}

	public double getClient() {
		return client;
	}

	void clientwrite() {
		// The limit is checked only when the count is a multiple of 256, including the very first
		// byte. An interrupt ends the wait and keeps the thread's interrupt flag set.
		while (client != NO_LIMIT && clientindex % BUFFER == 0 && getClientSpeed() > client) {
			try {
				Thread.sleep(SLEEP);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		synchronized (this) {
			clientindex++;
		}
	}

	public void setServer(double server) {
		this.server = server;
	}

	public double getServer() {
		return server;
	}

	void serverwrite() {
		while (server != NO_LIMIT && serverindex % BUFFER == 0 && getServerSpeed() > server) {
			try {
				Thread.sleep(SLEEP);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		synchronized (this) {
			serverindex++;
		}
	}

	@Override
	public void stop() throws Exception {
		timer.cancel();
		super.stop();
	}

	@Override
	public void start() throws Exception {
		super.start();
		// A new timer is created on each start. Samples begin one second later and repeat every
		// second.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendAttribute(ACTION, new SpeedItem(getClientSpeed(), getServerSpeed()));
				// Under the lock that guards the writers' counts, so that no count is lost.
				synchronized (SpeedService.this) {
					clientindexsave = clientindex;
					serverindexsave = serverindex;
					tsave = t;
					clientindex = 0;
					serverindex = 0;
					t = new Date().getTime();
				}
			}
		}, 1000, 1000);
	}

	@Override
	public void setAttribute(String name, Object value) throws Exception {
		// The limits arrive as Double values under the CLIENT and SERVER names and are applied
		// before the base class handles them.
		if (name.equals(CLIENT)) {
			setClient((Double) value);
		} else if (name.equals(SERVER)) {
			setServer((Double) value);
		}
		super.setAttribute(name, value);
	}
}
