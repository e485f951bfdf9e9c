/*
 * Map type from client names to stats, used when reading saved stats.
 */
package valravan.hyperpool.stream.net;

import java.util.HashMap;

public class ClientsMap extends HashMap<Object, ClientsStat> {
}
