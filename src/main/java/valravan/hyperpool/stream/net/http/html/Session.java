package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Сессия HTTP, использующая поток Stream для сервера
 */
public class Session extends valravan.hyperpool.stream.net.http.Session {

  /**
   * Создать сессию протокола HTTP
   * @see valravan.hyperpool.stream.net.http.Session#Session()
   */
  public Session() {
  }

  /**
   * Создать сессию протокола HTTP
   * @param connection подключение
   */
  public Session(Connection connection) {
    // The connection must be one from this package.
    super(connection);
  }

  /**
   * Установить сервер
   * @param server исходящий поток сервера
   * @throws IOException ошибка установки сервера
   */
  @Override
  public void setServer(OutputStream server) throws IOException {
    // The raw server stream is always wrapped in this package's Stream; subclasses such as
    // MessageSession replace this wrapping.
    setServer(new Stream(this, server));
  }
}
