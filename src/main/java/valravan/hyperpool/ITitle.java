package valravan.hyperpool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/** Панель заголовка с градиентной заливкой и тонкой рамкой. */
public class ITitle extends JPanel {
  /** Верхний и нижний цвета градиента. */
  private Color color1, color2;
  /** Надпись заголовка. */
  private JLabel title;
  /** Изображение градиентного перелива для заливки панели. */
  private Image image;

  /**
   * Создание панели заголовка с текстовой надписью.
   * @param text Текстовая надпись заголовка.
   */
  public ITitle(String text) {
    super(new BorderLayout());
    // The panel is not opaque, so the base paint draws no background over the gradient.
    setOpaque(false);
    setBorder(new CompoundBorder(new CBorder(), new EmptyBorder(6, 10, 6, 0)));
    title = new JLabel(text);
    title.setOpaque(false);
    Font f = UIManager.getFont("Label.font");
    // The label font is made bold and 4 points larger, so 12 becomes 16.
    title.setFont(f.deriveFont(Font.BOLD, f.getSize() + 4.0f));
    add(title, BorderLayout.CENTER);
    // Called again because JPanel's constructor runs updateUI before title exists. This call gives
    // the label its colour.
    updateUI();
  }

  /**
   * Переопределение метода отрисовки панели.
   * @param g Контекст отрисовки.
   */
  @Override
  protected void paintComponent(Graphics g) {
    Dimension d = getSize();
    // The gradient image is cached. It is rebuilt only when the size changes or updateUI has
    // cleared it.
    if (image == null || image.getWidth(null) != d.width || image.getHeight(null) != d.height) {
      image = GraphicsEnvironment.getLocalGraphicsEnvironment()
              .getDefaultScreenDevice().getDefaultConfiguration()
              .createCompatibleImage(d.width, d.height);
      // The gradient is vertical, from color1 at the top to color2 at the bottom, without cycling.
      GradientPaint flow = new GradientPaint(0f, 0f, color1, 0f, d.height, color2, false);
      Graphics2D gr = (Graphics2D) image.getGraphics();
      gr.setPaint(flow);
      gr.fillRect(0, 0, d.width, d.height);
      gr.dispose();
    }
    g.drawImage(image, 0, 0, null);
    super.paintComponent(g);
  }

  /**
   * Обновление цветов панели по текущей теме оформления.
   */
  @Override
  public void updateUI() {
    color1 = UIManager.getColor("window");
    color2 = UIManager.getColor("control");
    setBackground(color1);
    // title is still null while JPanel's constructor calls this method.
    if (title != null) title.setForeground(UIManager.getColor("controlText"));
    // Clearing the cache makes the next paint use the new theme colours.
    image = null;
    super.updateUI();
  }

  /** Дополнительный класс тонкой рамки для панели заголовка. */
  private static class CBorder implements Border {
    /**
     * One pixel at the top and one at the bottom, for the two lines.
     */
    private Insets insets = new Insets(1, 0, 1, 0);

    /**
     * Возвращает отступы рамки.
     * @param c Компонента рамки.
     * @return Отступы рамки.
     */
    public Insets getBorderInsets(Component c) {
      return insets;
    }

    /**
     * Непрозрачность рамки.
     * @return Непрозрачность рамки.
     */
    public boolean isBorderOpaque() {
      return true;
    }

    /**
     * Изменение яркости цвета.
     * @param color1 Базовый цвет.
     * @param d Смещение яркости.
     * @return Результирующий цвет.
     */
    private static Color deriveColor(Color color1, float d) {
      float[] hsb = Color.RGBtoHSB(color1.getRed(), color1.getGreen(),
              color1.getBlue(), null);
      hsb[2] += d;
      // Brightness is clamped to 0..1, so 0.9 + 0.2 gives 1.
      return Color.getHSBColor(hsb[0], hsb[1], hsb[2] < 0 ? 0 : hsb[2] > 1 ? 1 : hsb[2]);
    }

    /**
     * Отрисовка тонкой рамки.
     * @param c Компонента рамки.
     * @param g Контекст отрисовки рамки.
     * @param x Левая координата.
     * @param y Верхняя координата.
     * @param w Ширина рамки.
     * @param h Высота рамки.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      Color color = c.getBackground();
      // A lighter line goes on top and a darker one at the bottom. Both come from the background,
      // which updateUI sets to color1.
      g.setColor(deriveColor(color, 0.2f));
      g.drawLine(x, y, x + w, y);
      g.setColor(deriveColor(color, -0.2f));
      g.drawLine(x, y + h - 1, x + w, y + h - 1);
    }
  }
}
