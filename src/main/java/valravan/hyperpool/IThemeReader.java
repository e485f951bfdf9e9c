package valravan.hyperpool;

import java.io.IOException;

import javax.xml.transform.TransformerException;

/**
 * Класс обработки чтения описания темы оформления компонент Swing.
 */
public class IThemeReader extends Reader {
  /** Название темы оформления. */
  private String name;
  /** Ресурс темы оформления. */
  String resource;

  /**
   * Инициализация чтения описания темы оформления компонент Swing.
   * @param xsl Имя ресурса XSL базового класса, или null.
   * @param name Название темы оформления.
   * @param resource Ресурс темы оформления.
   * @throws TransformerException Ошибка XSLT трансформации.
   */
  public IThemeReader(String xsl, String name, String resource)  throws TransformerException {
    super(xsl);
    this.name = name;
    this.resource = resource;
  }

  /**
   * Реализация проверки двух объектов на равенство для экземпляров данного класса.
   * @param o Другой объект.
   * @return ИСТИНА если <code><b>resource</b></code> текущего объекта равен <code><b>resource</b></code>
   * другого объекта, иначе ЛОЖЬ.
   */
  @Override
  public boolean equals(Object o) {
    // Equality and hash code depend only on resource. Two readers with different names but the
    // same resource are equal.
    if (o instanceof IThemeReader) return resource.equals(((IThemeReader) o).resource);
    return false;
  }

  /**
   * Хэш-код экземпляра данного класса - хэш-код <code><b>resource</b></code> текущего
   * объекта.
   * @return Хэш-код текущего объекта.
   */
  @Override
  public int hashCode() {
    return resource.hashCode();
  }

  /**
   * Наименование текущего экземпляра класса.
   * @return <code><b>name</b></code> текущего объекта.
   */
  public String toString() {
    // Lists and combo boxes show this name.
    return name;
  }

  /**
   * Запуск чтения темы оформления.
   * @throws IOException Исключительная ситуация ввода-вывода.
   * @throws TransformerException Ошибка XSLT трансформации.
   */
  public void run() throws IOException, TransformerException {
    // The read result is discarded. Reading the resource is the whole effect.
    getObject(resource);
  }
}
