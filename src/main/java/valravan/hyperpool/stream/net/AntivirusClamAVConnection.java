package valravan.hyperpool.stream.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

import valravan.hyperpool.stream.Element;

/**
 * Talks to clamd over two channels: STREAM goes on the client side, data goes to the port clamd
 * names, and the verdict comes back as one line.
 */
public class AntivirusClamAVConnection extends Connection {
  public boolean closed;
  private java.net.Socket socket;

  AntivirusClamAVConnection(Element element) {
    super(element);
  }

  public void setServer(OutputStream outputstream) {
    setServer(new AntivirusClamAVStream(this));
  }

  /**
   * closed is set before waking waiters, so getResult does not start a new wait after close.
   */
  public synchronized void close() {
    closed = true;
    try {
      socket.close();
    } catch (Exception exception) {
    }
    super.close();
    // разбудить ожидающих результата
    notifyAll();
  }

  /**
   * The reply is read as whitespace tokens and the second token is the port.
   */
  public OutputStream open(String host, int timeout) throws IOException {
    // отправить запрос
    synchronized (this) {
      getClient().write("STREAM\n".getBytes());
      getClient().flush();
      try {
        // ожидание ответа clamd не более 1 минуты
        wait(60000);
      } catch (InterruptedException interruptedexception) {
      }
    }
    // получить дополнительный канал связи с clamd
    if (((AntivirusClamAVStream) getServer()).result == null)
      throw new IOException("clamd sent no reply");
    StringTokenizer stringtokenizer = new StringTokenizer(((AntivirusClamAVStream) getServer()).result);
    // Формат ответа: PORT %1
    // где %1 - числовой идентификатор порта
    stringtokenizer.nextToken();
    // For example, "PORT 3310" opens a data socket to host:3310. result is then cleared so the
    // next line read is the verdict.
    socket = new java.net.Socket(host, Integer.parseInt(stringtokenizer.nextToken()));
    ((AntivirusClamAVStream) getServer()).result = null;
    socket.setSoTimeout(timeout);
    return socket.getOutputStream();
  }

  /**
   * Closing the data socket ends the stream, which is what makes clamd send its verdict.
   */
  public String getResult() {
    // дождаться результата антивируса
    try {
      socket.close();
    } catch (Exception exception) {
    }
    // ждать результат, если он ещё не получен и соединение не закрыто
    synchronized (this) {
      // The check and the wait share the monitor that the reply stream notifies on, so a reply
      // that arrives in between is not missed.
      if (((AntivirusClamAVStream) getServer()).result == null && !closed)
        try {
          wait(60000);
        } catch (InterruptedException interruptedexception) {
        }
    }
    // дополнительно гарантировать закрытие соединения
    try {
      getClient().close();
    } catch (Exception exception) {
    }
    return ((AntivirusClamAVStream) getServer()).result;
  }
}
