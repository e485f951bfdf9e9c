package valravan.hyperpool.stream.net.http.html;

import java.io.IOException;
import java.io.OutputStream;

import valravan.hyperpool.stream.net.http.ServerStream;

/**
 * Сессия сообщения.<br>
 * Клиентом служит поток сообщения, сервером - ServerStream
 * @see MessageStream
 */
class MessageSession extends Session {

  /**
   * Создать сессию сообщения
   * @param connection подключение
   * @see Session#Session(Connection)
   */
  MessageSession(Connection connection) {
    super(connection);
  }

  /**
   * Установить клиента. <br>
   * Переданный поток не используется, вместо него устанавливается поток сообщения
   * @param client клиент
   * @see Session#setClient(OutputStream)
   */
  @Override
  public void setClient(OutputStream client) throws IOException {
    // The argument is ignored. The client is always a new MessageStream bound to this session.
    setClient(new MessageStream(this));
  }

  /**
   * Установить сервер
   * @param server сервер
   * @see Session#setServer(OutputStream)
   */
  @Override
  public void setServer(OutputStream server) {
    // The server stream is wrapped in the base package's ServerStream instead of this package's
    // Stream.
    setServer(new ServerStream(this, server));
  }
}
