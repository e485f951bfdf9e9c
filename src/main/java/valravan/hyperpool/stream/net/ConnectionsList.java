/*
 * List type of per-client connection rows sent as the "init" model.
 */
package valravan.hyperpool.stream.net;

import java.util.ArrayList;

public class ConnectionsList extends ArrayList<ConnectionsItem> {
}
