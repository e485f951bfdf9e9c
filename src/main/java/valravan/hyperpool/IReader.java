package valravan.hyperpool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.xml.transform.TransformerException;

/**
 * Переопределенный класс чтения пользовательской модели из XML-файла заданной
 * структуры. Отличается от базового наличием дополнительных функций для
 * работы с GUI и передачи модели через коммуникационный модуль.
 */
public class IReader extends Reader implements ActionListener, PropertyChangeListener {

  /** Вышестоящий редактор пользовательской модели.
   */
  private ILiteWriter writer;
  private ICom com;
  /** Диалог выбора файла для чтения/записи.
   */
  private JFileChooser chooser;
  /** Владелец окна выбора файла.
   */
  private Component parent;
  /** Имя ресурса закрытия текущей открытой пользовательской модели.
   */
  private String closer;
  /** Имя ресурса создания новой пользовательской модели.
   */
  private String creator;
  /** Список выбора шаблона пользовательской модели для визуального выбора.
   */
  private JList list;
  /** Окно запуска новых пользовательских моделей.
   */
  private JDialog dialog;
  /** Панель выбора шаблона пользовательской модели из <code><b>list</b></code>.
   */
  private JOptionPane optionPane;
  /** Открываемый файл.
   */
  private File in;
  /** Произвольный объект дополнительного использования.
   */
  private Object parameter;

  /**
   * Инициализация чтения пользовательской модели из XML-файла заданной структуры.
   * @param xsl Имя ресурса XSL базового класса, или null.
   * @throws TransformerException Ошибка XSLT трансформации.
   */
  public IReader(String xsl) throws TransformerException {
    super(xsl);
  }

  /**
   * Установка редактора структуры пользовательской модели.
   * @param writer редактор пользовательской модели.
   */
  public void setWriter(ILiteWriter writer) {
    this.writer = writer;
  }

  /**
   * Установка коммуникационного модуля подключения к серверу управления.
   * @param com Коммуникационный модуль подключения к серверу управления.
   */
  public void setCom(ICom com) {
    this.com = com;
  }

  /**
   * Connects to the given address through the communication module. Unlike actionPerformed, it
   * does not check whether a connection already exists.
   */
  public void connect(String url) throws Exception {
    com.connect(url);
  }

  /**
   * Reads the closer resource through the base reader instead of send. So com is not called and
   * the open file reference is left as is.
   */
  void disconnect() throws Exception {
    getObject(closer);
  }

  /**
   * Установка визуального выбора файла для чтения/записи.
   * @param chooser Визуальный выбор файла для чтения/записи.
   */
  public void setChooser(JFileChooser chooser) {
    this.chooser = chooser;
  }

  /**
   * Установка владельца окна визуального выбора файла для чтения/записи.
   * @param c Владелец окна визуального выбора файла для чтения/записи.
   */
  public void setParent(Component c) {
    parent = c;
  }

  /**
   * Установка ресурса закрытия текущей пользовательской модели.
   * @param closer Имя ресурса.
   */
  public void setCloser(String closer) {
    this.closer = closer;
  }

  /**
   * Установка ресурса создания новой пользовательской модели.
   * @param creator Имя ресурса.
   */
  public void setCreator(String creator) {
    this.creator = creator;
  }

  /**
   * Установка списка шаблонов пользовательской модели.
   * @param list список шаблонов пользовательской модели.
   */
  public void setList(JList list) {
    this.list = list;
  }

  /**
   * Установка окна выбора шаблона пользовательской модели для создания.
   * @param dialog окно выбора шаблона пользовательской модели для создания.
   */
  public void setDialog(JDialog dialog) {
    this.dialog = dialog;
    // The dialog's content pane must be a JOptionPane, or this cast throws ClassCastException.
    optionPane = (JOptionPane) dialog.getContentPane();
    optionPane.addPropertyChangeListener(this);
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // The source is the option pane, and its top-level ancestor is the dialog that gets hidden
    // below.
    Component component = ((JComponent) event.getSource()).getTopLevelAncestor();
    String propertyName = event.getPropertyName();

    // Only the value and input value properties of a visible dialog are handled. All other
    // property changes are ignored.
    if (!component.isVisible() || !(propertyName.equals(JOptionPane.VALUE_PROPERTY)
        || propertyName.equals(JOptionPane.INPUT_VALUE_PROPERTY)))
      return;

    Object object = optionPane.getValue();
    // Resetting the value on the next line fires this listener again with UNINITIALIZED_VALUE.
    // This check ends that nested call.
    if (object == JOptionPane.UNINITIALIZED_VALUE) return;

    // The value is reset so the same button is seen as a change the next time the dialog is shown.
    optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

    // Any answer other than OK, such as cancel, only hides the dialog.
    if ((Integer) object != JOptionPane.OK_OPTION) {
      component.setVisible(false);
      return;
    }

    // With no template selected, or when sending fails, the dialog stays open. A failure is
    // logged.
    IResource resource = (IResource) list.getSelectedValue();
    if (resource != null)
      try {
        send(resource.resource);
        component.setVisible(false);
      } catch (Exception e) {
        Start.logger.log(Level.SEVERE, e.getMessage(), e);
      }
  }

  /**
   * Открытие пользовательской модели из заданного ресурса.
   * @param resource Имя ресурса.
   * @throws Exception Исключительная ситуация при открытии ресурса.
   */
  void send(String resource) throws Exception {
    in = null;
    // in was cleared just above, so getIn returns null for a model opened from a resource. The
    // data goes out under attribute "set".
    com.setAttribute("set", new ComData(get(resource)));
  }

  /**
   * Открытие пользовательской модели из файла.
   * @param file Файл с пользовательской моделью.
   * @throws Exception Исключительная ситуация при открытии файла.
   */
  void send(File file) throws Exception {
    in = file;
    // The file is stored before reading, so in stays set even if reading or sending throws.
    com.setAttribute("read", new ComData(get(file)));
  }

  /**
   * Вывод диалога запуска новых пользовательских моделей.
   * @param status Текущее состояние пользовательской модели.
   * @throws Exception Исключительная ситуация при закрытии предыдущей пользовательской модели.
   */
  public void start(ILiteWriter.Status status) throws Exception {
    // An open model (status OK) is closed before the template dialog is shown.
    if (status == ILiteWriter.Status.OK) send(closer);
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
  }

  /**
   * Реакция на нажатие кнопок начального окна.
   * @param event Событие ввода.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      // One connection attempt is made. If it still fails, the command is dropped.
      if (!com.isConnect()) com.connect();
      if (!com.isConnect()) return;
      ILiteWriter.Status status = writer.check();
      // CANCEL from writer.check aborts every command.
      if (status == ILiteWriter.Status.CANCEL) return;
      String command = event.getActionCommand();
      // The commands are start, new and open. Any other command only closes the current model.
      if (command.equals("start"))
        start(status);
      else if (command.equals("new")) {
        if (status == ILiteWriter.Status.OK) send(closer);
        send(creator);
        return;
      } else if (command.equals("open")) {
        // The file is chosen before anything is closed, so cancelling the chooser keeps the
        // current model open.
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return;
        if (status == ILiteWriter.Status.OK) send(closer);
        send(chooser.getSelectedFile());
      } else send(closer);
    } catch (Exception e) {
      Start.logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Получение открытого файла.
   * @return Открытый файл или null, если модель открыта из ресурса.
   */
  public File getIn() {
    return in;
  }

  /**
   * Получение произвольного объекта.
   * @return Пользовательский объект.
   */
  public Object getParameter() {
    return parameter;
  }

  /**
   * Установка произвольного объекта.
   * @param object Пользовательский объект.
   */
  public void setParameter(Object object) {
    parameter = object;
  }

  /**
   * Запуск чтения заданной пользовательской модели. Если файл существует и его версия
   * совпадает с текущей, он открывается, иначе выводится диалог запуска новых моделей.
   * @param f Пользовательская модель по умолчанию.
   * @param r Чтение версии заданной пользовательской модели.
   * @throws Exception Исключительная ситуация при чтении заданной пользовательской модели.
   */
  @Override
  public void start(File f, Reader r) throws Exception {
    // If the file is missing or its version read by r differs from Start.VERSION, the start dialog
    // opens with EMPTY status, so nothing is closed first.
    if (!f.exists() || !r.getObject(f).equals(Start.VERSION)) start(ILiteWriter.Status.EMPTY);
    else send(f);
  }
}
