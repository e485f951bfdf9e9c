/*
 * Collects the reply lines clamd sends back: bytes pile up in a byte buffer, and each newline
 * turns the buffer into result and wakes one thread waiting on the connection's lock.
 */
package valravan.hyperpool.stream.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import valravan.hyperpool.Start;

class AntivirusClamAVStream extends Stream {
  String result;

  AntivirusClamAVStream(Connection connection) {
    super(connection, new ByteArrayOutputStream());
  }

  public void write(int b) throws IOException {
    // The newline itself is never buffered, and a later line replaces result, so a waiter sees
    // only the latest complete line.
    if (b == '\n') {
      synchronized (connection) {
        result = ((ByteArrayOutputStream) outputstream).toString();
        // debug
        Start.logger.finer(result);

        connection.notify();
      }
      ((ByteArrayOutputStream) outputstream).reset();
    } else {
      super.write(b);
    }
  }

  /**
   * Closing the reply stream also closes the connection's client side, which carries the requests
   * to clamd.
   */
  public void close() throws IOException {
    super.close();
    connection.getClient().close();
  }
}
