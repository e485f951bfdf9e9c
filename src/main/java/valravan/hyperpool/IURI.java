package valravan.hyperpool;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.logging.Level;

/**
 * Обработка события открытия ссылки в браузере по умолчанию через
 * <code><b>java.awt.Desktop</b></code>.
 */
public class IURI implements ActionListener {

  /** Открываемая ссылка. */
  private URI uri;

  /**
   * Запоминание ссылки.
   *
   * @param uri адрес ссылки.
   */
  public IURI(URI uri) { this.uri = uri; }

  /** Переопределённый метод обработки события нажатия на ссылку.
   *
   * @param ae Событие нажатия.
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    try {
      // Failures, such as missing desktop support or no browser, are logged and not thrown.
      Desktop.getDesktop().browse(uri);
    } catch (Exception e) {
      Start.logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }
}
