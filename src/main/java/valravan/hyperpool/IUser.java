package valravan.hyperpool;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * Класс сохранения положений компонент редактора, необходимых
 * для запуска редактора в последнем состоянии.
 */
public class IUser implements Runnable {
  /** Запись карты положений. */
  private Writer writer;
  /** Файл, в который сохраняется карта положений. */
  private File file;
  /** Основное окно редактора. */
  private Component component;
  /** Разделённая панель редактора. */
  private JSplitPane pane;
  /** Геометрические параметры основного окна редактора: размеры и локация. */
  private Rectangle bounds;
  /** Положение разделителя панели редактора. */
  private int location;
  /** Активная тема оформления. */
  private String theme;
  /** Признак свёрнутости в трей. */
  private boolean tray;

  /**
   * Инициализация сохранения карты положений компонент редактора.
   *
   * @param writer Запись карты положений.
   * @param file Файл, в который сохраняется карта положений.
   */
  public void setOut(Writer writer, File file) {
    this.writer = writer;
    this.file = file;
  }

  /**
   * Установка основного окна редактора.
   *
   * @param c основное окно редактора.
   */
  public void setComponent(Component c) { component = c; }

  /**
   * Установка разделённой панели редактора.
   *
   * @param p разделённая панель.
   */
  public void setPane(JSplitPane p) { pane = p; }

  /**
   * Запуск сохранения карты положений компонент редактора.
   */
  public void run() {
    // Needs setOut, setComponent and setPane first. The fields are filled just before writing
    // because this object itself is written.
    bounds = component.getBounds();
    location = pane.getDividerLocation();
    // This is the "name" entry of the current look-and-feel defaults, or null if there is none.
    theme = UIManager.getDefaults().getString("name");
    // A hidden main window counts as minimised to the tray.
    tray = !component.isVisible();
    // Write failures are logged, and run never throws.
    try {
      writer.putObject(this, file);
    } catch (Exception e) {
      Start.logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Получение геометрических параметров основного окна редактора.
   *
   * @return размеры и локация окна.
   */
  public Rectangle getBounds() { return bounds; }

  /**
   * Установка геометрических параметров основного окна редактора.
   *
   * @param b размеры и локация окна.
   */
  public void setBounds(Rectangle b) { bounds = b; }

  /**
   * Получение положения разделителя панели редактора.
   *
   * @return положение разделителя.
   */
  public int getLocation() { return location; }

  /**
   * Установка положения разделителя панели редактора.
   *
   * @param l положение разделителя.
   */
  public void setLocation(int l) { location = l; }

  /**
   * Получение активной темы оформления.
   *
   * @return тема оформления.
   */
  public String getTheme() { return theme; }

  /**
   * Установка активной темы оформления.
   *
   * @param t тема оформления.
   */
  public void setTheme(String t) { theme = t; }

  /**
   * Выяснение признака свёрнутости в трей.
   *
   * @return ИСТИНА если основное окно редактора не видно, иначе ЛОЖЬ.
   */
  public boolean getTray() { return tray; }

  /**
   * Установка признака свёрнутости в трей.
   *
   * @param b ИСТИНА если основное окно редактора не видно, иначе ЛОЖЬ.
   */
  public void setTray(boolean b) { tray = b; }
}
