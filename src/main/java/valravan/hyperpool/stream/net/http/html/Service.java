package valravan.hyperpool.stream.net.http.html;

/**
 * Сервис, создающий HTML-подключения
 */
public class Service extends valravan.hyperpool.stream.net.http.Service {

  /**
   * Получить подключение
   * @return подключение
   * @see Connection#Connection(Element)
   */
  @Override
  public valravan.hyperpool.stream.Connection getConnection() {
    // Each call returns a new Connection from this package, bound to this service.
    return new Connection(this);
  }
}
