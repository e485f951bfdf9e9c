/*
 * Copies bytes into an output stream, either from an input stream until it ends (optionally on a
 * new thread) or from one datagram's payload. Copy errors are logged at fine level rather than
 * thrown, and a BreakException just stops the copy.
 */
package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.util.logging.Level;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.BreakException;

public class Transfer {


  /**
   * Reads up to 8192 bytes at a time and flushes only when no more input is ready, so a burst goes
   * out in one flush; a read returning zero or less ends the loop, and both streams are closed
   * however it ends, so only those closes can throw.
   */
  public static void run(InputStream inputstream, OutputStream outputStream) throws IOException {
    int size;
    byte bytes[] = new byte[8192];
    try {
      while ((size = inputstream.read(bytes)) > 0) {
        Thread.yield();
        outputStream.write(bytes, 0, size);
        int available;
        try {
          // An input that cannot report its available bytes is treated as finished.
          available = inputstream.available();
        } catch (IOException x) {
          break;
        }
        if (available == 0) {
          outputStream.flush();
        }
      }
    } catch (IOException x) {
      Start.logger.fine(x.getMessage());
    } catch (BreakException x) {
    } finally {
      inputstream.close();
      outputStream.close();
    }

  }

  /**
   * Returns at once; any exception the copy lets through, such as one from the final closes, is
   * logged as severe on the new thread.
   */
  public static void start(final InputStream inputstream, final OutputStream outputStream) {
    new Thread() {

      @Override
      public void run() {
        try {
          Transfer.run(inputstream, outputStream);
        } catch (Exception x) {
          Start.logger.log(Level.SEVERE, x.getMessage(), x);
        }
      }

    }.start();
  }

  /**
   * Writes the first getLength() bytes of the packet's data array one at a time, then flushes
   * once; neither stream is closed, so the same output can take later packets.
   */
  public static void run(DatagramPacket packet, OutputStream outputStream) throws IOException {
    Start.logger.finest("length:" + packet.getLength());
    try {
      for (int i = 0; i < packet.getLength(); i++) {
        Thread.yield();
        outputStream.write(packet.getData()[i]);
      }
      outputStream.flush();
    } catch (IOException x) {
      Start.logger.fine(x.getMessage());
    } catch (BreakException x) {
    }

  }
}
