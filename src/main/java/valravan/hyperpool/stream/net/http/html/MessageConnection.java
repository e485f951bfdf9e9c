package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.stream.Element;

/**
 * Подключение, создающее сессии сообщения
 * @see MessageSession
 */
class MessageConnection extends Connection {

  /**
   * Создать подключение сообщения
   * @param element обработчик
   * @see Connection#Connection(Element)
   */
  MessageConnection(Element element) {
    super(element);
  }

  /**
   * Получить сессию сообщения
   * @return сессия сообщения
   * @see MessageSession#MessageSession(Connection)
   */
  @Override
  protected Session getSession() {
    // Every session this connection creates is a MessageSession, so its client side is a message
    // stream.
    return new MessageSession(this);
  }
}
