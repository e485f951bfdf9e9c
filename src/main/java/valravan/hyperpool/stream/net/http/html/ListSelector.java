package valravan.hyperpool.stream.net.http.html;

/**
 * Селектор списка, создающий HTML-подключения
 * @see Selector
 */
public class ListSelector extends valravan.hyperpool.stream.net.http.ListSelector {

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
