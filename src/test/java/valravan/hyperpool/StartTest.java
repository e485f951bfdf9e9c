package valravan.hyperpool;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

/**
 * The headless server as the README starts it: `-c FILE` with the JDK's JMX agent on loopback.
 */
public class StartTest {
	@Test
	public void theHeadlessServerRunsTheModelAndServesIt() throws Exception {
		final int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dcom.sun.management.jmxremote.port=" + port, "-Dcom.sun.management.jmxremote.host=127.0.0.1",
				"-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false",
				"-cp", System.getProperty("java.class.path"), "valravan.manager.Start", "-c", ComTest.MODEL.getPath())
				.inheritIO().start();
		try {
			final JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
			JMXConnector connector = null;
			for (int i = 0; connector == null; i++) {
				try {
					connector = JMXConnectorFactory.connect(url);
				} catch (final java.io.IOException e) {
					if (i == 100 || !server.isAlive()) {
						throw e;
					}
					Thread.sleep(200);
				}
			}
			final MBeanServerConnection mbsc = connector.getMBeanServerConnection();
			// Com and the four elements: two services on lines, one before the group, the selector
			int n = 0;
			for (int i = 0; i < 50 && (n = mbsc.queryNames(new ObjectName("softswebmanager:*"), null).size()) < 5; i++) {
				Thread.sleep(200);
			}
			assertEquals(5, n);
			final byte[] model = (byte[]) mbsc.invoke(new ObjectName("softswebmanager:type=0"), "get", null, null);
			assertEquals(new String(Reader.get(ComTest.MODEL)), new String(model));
			connector.close();
		} finally {
			server.destroy();
		}
	}
}
