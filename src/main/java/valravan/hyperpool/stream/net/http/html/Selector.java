package valravan.hyperpool.stream.net.http.html;

/**
 * Селектор, создающий HTML-подключения
 */
public class Selector extends valravan.hyperpool.stream.net.http.Selector {

  /**
   * Получить подключение
   * @return подключение
   * @see Connection#Connection(Element)
   */
  @Override
  public valravan.hyperpool.stream.Connection getConnection() {
    // Each call returns a new Connection from this package, bound to this selector.
    return new Connection(this);
  }
}
