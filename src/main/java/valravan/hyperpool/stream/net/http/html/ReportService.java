package valravan.hyperpool.stream.net.http.html;

/**
 * Сервис отчета, создающий HTML-подключения
 */
public abstract class ReportService
extends valravan.hyperpool.stream.net.http.ReportService {

  // конструкторы
  /**
   * Создать сервис отчета
   * @see valravan.hyperpool.stream.net.http.ReportService#ReportService()
   */
  public ReportService() {
  }

  /**
   * Создать сервис отчета
   * @param limit параметр базового сервиса
   * @see valravan.hyperpool.stream.net.http.ReportService#ReportService(int)
   */
  public ReportService(int limit) {
    // The limit is passed unchanged to the base report service.
    super(limit);
  }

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
