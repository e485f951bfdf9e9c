package valravan.hyperpool;

/**
 * Интерфейс линии пользовательской модели.
 */
public interface LineMBean {

  /** Установка названия линии, по которому идентифицируется линия. */
  public void setName(String name);

  /**
   * Получение названия линии, по которому идентифицируется линия.
   * @return Хранимое название линии.
   */
  public String getName();

  /**
   * Установка объекта линии.
   * @param object Ссылка на объект линии.
   */
  public void setObject(Object object);

  /**
   * Получение объекта линии.
   * @return Ссылка на объект линии.
   */
  public Object getObject();
}
