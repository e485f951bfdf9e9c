package valravan.hyperpool.stream.net.http.html;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.text.JTextComponent;

import valravan.hyperpool.IService;
import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IFileControl;
import valravan.hyperpool.stream.PeriodControl;
import valravan.hyperpool.stream.net.http.ExplorerFile;
import valravan.hyperpool.stream.net.http.IExplorerControl;

/**
 * Сервис управления задачами
 * @see ITaskModel
 * @see TaskItem
 * @see ITaskExplorer
 * @see TaskServiceMBean
 */
public class ITaskService extends IService implements TaskServiceMBean,
ActionListener, PropertyChangeListener {

  /* Таблица заданий */
  private JTable table;

  /* Модель таблицы */
  private ITaskModel model;

  /* Диалог создания задания */
  private JDialog dialogNew;

  /* Менеджер опций в диалоге создания задания */
  private JOptionPane optionPaneNew;

  /* Диалог удаления задания */
  private JDialog dialogClean;

  /* Менеджер опций в диалоге удаления задания */
  private JOptionPane optionPaneClean;

  /* Поле адреса страницы */
  private JTextField textNewAddress;

  /* Слайдер уровня ссылок задания */
  private JSlider sliderNewLevel;

  /* Поле начального адреса задания */
  private JTextField textNewStart;

  /* Слайдер количества потоков задания */
  private JSlider sliderNewThreads;

  /* Поле папки загрузки */
  private JTextField textNewSave;

  /* Префикс папки задания */
  private String prefix;

  /* Активатор автозапуска */
  private AbstractButton buttonAutorun;

  /* Активатор режима только сканирования */
  private AbstractButton buttonScanOnly;

  /* Главное окно */
  private Component parent;

  /* Набор дисков */
  private FileSystemView fsv;

  /* Диалог запуска проводника */
  private JDialog dialogExplorer;

  /* Обработчик файлов */
  private IFileControl control;

  /* Проводник */
  private ITaskExplorer explorer;

  /* |--- Кнопки управления ---| */
  private AbstractButton buttonEdit;
  private AbstractButton buttonGo;
  private AbstractButton buttonStop;
  private AbstractButton buttonBreak;
  private AbstractButton buttonDelete;
  private AbstractButton buttonExplorer;
  /* Кнопки включения и выключения поля начального адреса */
  private AbstractButton buttonStartOn;
  private AbstractButton buttonStartOff;
  /* Панель инструментов */
  private JComponent bar;

  //идёт обновление таблицы по таймеру
  private boolean isTimer;

  //диалог выбора папки загрузки
  private JFileChooser chooser;

  //таймер обновления списка заданий
  private Timer timer;

  /**
   * Создать сервис управления задачами
   * @param name имя
   * @see IService#IService(Class , String)
   */
  public ITaskService(String name) {
    super(TaskServiceMBean.class, name);
  }

  // внедрение зависимостей
  /**
   * Внедрить зависимость
   * @param table зависимость
   */
  public void setTable(JTable table) {
    this.table = table;
    // The table's model must be an ITaskModel; rows are read through it as Task objects in column
    // 0.
    model = (ITaskModel)table.getModel();

    // Adjusting events are ignored. Events raised while the timer replaces the data (isTimer) are
    // also ignored, so a refresh does not re-run set() midway; the timer calls set() itself
    // afterwards.
    table.getSelectionModel()
    .addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(ListSelectionEvent e) {

        // выключение после обработки
        if(!e.getValueIsAdjusting() && !isTimer) {
          set();
        }
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param dialogNew зависимость
   */
  public void setDialogNew(JDialog dialogNew) {
    this.dialogNew = dialogNew;
    // The dialog's content pane must be a JOptionPane. propertyChange hides the dialog once an
    // option is chosen, which lets setVisible(true) return to the caller.
    optionPaneNew = (JOptionPane)dialogNew.getContentPane();
    optionPaneNew.addPropertyChangeListener(this);
  }

  /**
   * Внедрить зависимость
   * @param dialogClean зависимость
   */
  public void setDialogClean(JDialog dialogClean) {
    this.dialogClean = dialogClean;
    optionPaneClean = (JOptionPane)dialogClean.getContentPane();
    optionPaneClean.addPropertyChangeListener(this);
  }

  /**
   * Внедрить зависимость
   * @param textNewAddress зависимость
   */
  public void setTextNewAddress(JTextField textNewAddress) {
    this.textNewAddress = textNewAddress;
  }

  /**
   * Внедрить зависимость
   * @param sliderNewLevel зависимость
   */
  public void setSliderNewLevel(JSlider sliderNewLevel) {
    this.sliderNewLevel = sliderNewLevel;
  }

  /**
   * Внедрить зависимость
   * @param textNewStart зависимость
   */
  public void setTextNewStart(JTextField textNewStart) {
    this.textNewStart = textNewStart;
  }

  /**
   * Внедрить зависимость
   * @param sliderNewThreads зависимость
   */
  public void setSliderNewThreads(JSlider sliderNewThreads) {
    this.sliderNewThreads = sliderNewThreads;
  }

  /**
   * Внедрить зависимость
   * @param textNewSave зависимость
   */
  public void setTextNewSave(JTextField textNewSave) {
    this.textNewSave = textNewSave;
  }

  /**
   * Внедрить зависимость
   * @param prefix зависимость
   */
  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  /**
   * Внедрить зависимость
   * @param buttonAutorun зависимость
   */
  public void setButtonAutorun(AbstractButton buttonAutorun) {
    this.buttonAutorun = buttonAutorun;
  }

  /**
   * Внедрить зависимость
   * @param buttonScanOnly зависимость
   */
  public void setButtonScanOnly(AbstractButton buttonScanOnly) {
    this.buttonScanOnly = buttonScanOnly;
  }

  /**
   * Внедрить зависимость
   * @param parent зависимость
   */
  public void setParent(Component parent) {
    this.parent = parent;
  }

  /**
   * Внедрить зависимость
   * @param fsv зависимость
   */
  public void setFsv(FileSystemView fsv) {
    this.fsv = fsv;
  }

  /**
   * Внедрить зависимость
   * @param dialogExplorer зависимость
   */
  public void setDialogExplorer(JDialog dialogExplorer) {
    this.dialogExplorer = dialogExplorer;
  }

  /**
   * Внедрить зависимость
   * @param control зависимость
   */
  public void setControl(IFileControl control) {
    this.control = control;
    // The explorer is bound to both the control and this service, and the control sends its work
    // to the explorer.
    explorer = new ITaskExplorer(control, this);
    control.setElement(explorer);
  }

  /**
   * Внедрить зависимость
   * @param buttonEdit зависимость
   */
  public void setButtonEdit(AbstractButton buttonEdit) {
    this.buttonEdit = buttonEdit;
    // Every task button starts disabled; set() enables it according to the selected task's status.
    buttonEdit.setEnabled(false);

    buttonEdit.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // This assumes a row is selected, which holds because set() enables Edit only for a
        // selected READY task. Column 0 holds the Task itself.
        Task task = (Task)model.getValueAt(table.getSelectedRow(), 0);
        textNewAddress.setText(task.getAddress());
        sliderNewLevel.setValue(task.getLevel());
        textNewStart.setText(task.getStart());

        if(task.getStart().equals("")) {
          try {
            URL url = new URL(task.getAddress());
            textNewStart.setText(url.getProtocol() + "://" + url.getHost());
          } catch(MalformedURLException ex) {
            //Ошибка парсинга адреса
          }
          // doClick runs buttonStartOff's listener at once and disables the start field. Unless the
          // user re-enables it, set(Task) will store "" again.
          buttonStartOff.doClick();
        } else {
          // doClick runs buttonStartOn's listener at once and enables the start field with the
          // task's stored start.
          buttonStartOn.doClick();
        }
        sliderNewThreads.setValue(task.getThreads());
        textNewSave.setText(task.getDir());
        buttonAutorun.setSelected(task.isAutorun());
        buttonScanOnly.setSelected(task.isScan());
        //отобразить
        dialogNew.setLocationRelativeTo(dialogNew.getOwner());
        // getValue is read right after this call, so the call must block until the dialog is
        // hidden, as a modal dialog does.
        dialogNew.setVisible(true);
        //определить действие (по закрытию окна)
        Object value = optionPaneNew.getValue();
        //отмена
        if(value == JOptionPane.UNINITIALIZED_VALUE) return;
        //reset the JOptionPane's value.
        //If you don't do this, then if the user
        //presses the same button next time, no
        //property change event will be fired.
        optionPaneNew.setValue(JOptionPane.UNINITIALIZED_VALUE);
        //обновить данные только при подтверждении
        if((Integer)value != JOptionPane.OK_OPTION) return;
        set(task);

        try {
          //обновить на сервере
          setAttribute("edit", task);
        } catch(Exception ex) {
          Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonGo зависимость
   */
  public void setButtonGo(AbstractButton buttonGo) {
    this.buttonGo = buttonGo;
    buttonGo.setEnabled(false);

    buttonGo.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        try {
          //обновить на сервере
          setAttribute("go", model.getValueAt(table.getSelectedRow(), 0));
        } catch(Exception ex) {
          Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonStop зависимость
   */
  public void setButtonStop(AbstractButton buttonStop) {
    this.buttonStop = buttonStop;
    buttonStop.setEnabled(false);

    buttonStop.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        try {
          //обновить на сервере
          setAttribute("stop", model.getValueAt(table.getSelectedRow(), 0));
        } catch(Exception ex) {
          Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonBreak зависимость
   */
  public void setButtonBreak(AbstractButton buttonBreak) {
    this.buttonBreak = buttonBreak;
    buttonBreak.setEnabled(false);

    buttonBreak.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {

        try {
          //обновить на сервере
          setAttribute("break", model.getValueAt(table.getSelectedRow(), 0));
        } catch(Exception ex) {
          Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonDelete зависимость
   */
  public void setButtonDelete(AbstractButton buttonDelete) {
    this.buttonDelete = buttonDelete;
    buttonDelete.setEnabled(false);

    buttonDelete.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        //отобразить
        dialogClean.setLocationRelativeTo(dialogClean.getOwner());
        // Options of the delete dialog: 0 clears through the explorer, 2 closes without action,
        // and any other option removes the selected task.
        dialogClean.setVisible(true);
        //определить действие (по закрытию окна)
        Object value = optionPaneClean.getValue();
        //отмена
        if(value == JOptionPane.UNINITIALIZED_VALUE) return;
        //reset the JOptionPane's value.
        //If you don't do this, then if the user
        //presses the same button next time, no
        //property change event will be fired.
        optionPaneClean.setValue(JOptionPane.UNINITIALIZED_VALUE);
        //закрыть
        if((Integer)value == JOptionPane.CANCEL_OPTION) return;

        //очистить
        if((Integer)value == JOptionPane.YES_OPTION) {
          // The remove flag is set on the explorer before the "clear" request reaches the server.
          explorer.remove = true;

          try {
            //обновить на сервере
            explorer.setAttribute("clear");
          } catch(Exception ex) {
            Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        } else {

          try {
            //обновить на сервере
            setAttribute("remove", model.getValueAt(table.getSelectedRow(), 0));
          } catch(Exception ex) {
            Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonExplorer зависимость
   */
  public void setButtonExplorer(AbstractButton buttonExplorer) {
    this.buttonExplorer = buttonExplorer;
    buttonExplorer.setEnabled(false);

    buttonExplorer.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        //отобразить
        dialogExplorer.setLocationRelativeTo(dialogExplorer.getOwner());
        // The explorer dialog shows the task that set() last assigned to explorer.task.
        dialogExplorer.setVisible(true);
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonStartOn зависимость
   */
  public void setButton1(AbstractButton buttonStartOn) {
    this.buttonStartOn = buttonStartOn;
    buttonStartOn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        // An enabled start field means set(Task) stores its text as the start address.
        textNewStart.setEnabled(true);
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param buttonStartOff зависимость
   */
  public void setButton2(AbstractButton buttonStartOff) {
    this.buttonStartOff = buttonStartOff;
    buttonStartOff.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent event) {
        // A disabled start field means set(Task) stores "" as the start address, whatever text it
        // shows.
        textNewStart.setEnabled(false);
      }
    });
  }

  /**
   * Внедрить зависимость
   * @param bar зависимость
   */
  public void setBar(JComponent bar) {
    this.bar = bar;
  }

  /**
   * Обновить доступность кнопок по выбранному заданию
   */
  void set() {
    // A selected row index of -1 means nothing is selected, and then every task button is
    // disabled.
    int row = table.getSelectedRow();

    if(row == -1) {
      set(buttonEdit, false);
      set(buttonGo, false);
      set(buttonStop, false);
      set(buttonBreak, false);
      set(buttonDelete, false);
      set(buttonExplorer, false);
    } else {
      // Edit and Go apply only to READY tasks, Stop only to RUN, and Break to RUN or STOP. Delete
      // and Explorer work in any state.
      Task task = (Task)model.getValueAt(row, 0);
      set(buttonEdit, task.status == Task.Status.READY);
      set(buttonGo, task.status == Task.Status.READY);
      set(buttonStop, task.status == Task.Status.RUN);
      set(buttonBreak, task.status == Task.Status.RUN
                       || task.status == Task.Status.STOP);
      set(buttonDelete, true);
      set(buttonExplorer, true);

      //сброс данных обозревателя
      if(explorer.task == null || !explorer.task.equals(task)) {
        // The explorer is re-initialised only when a different task (by equals) is selected. After
        // each timer refresh the same task is reselected, so the explorer keeps its state.
        explorer.task = task;
        //инициализация корневой папки
        try {
          explorer.setAttribute("init");
          //перезагрузка данных GUI
          ((IExplorerControl)control).reset();
        } catch(Exception e) {
          Start.logger.log(Level.SEVERE, e.getMessage(), e);
        }
      }
    }
  }

  /**
   * Установить доступность кнопки, если она отличается от текущей
   * @param button кнопка
   * @param enable состояние
   */
  private void set(AbstractButton button, boolean enable) {
    //состояние не соответствует текущему
    if((button.isEnabled() && !enable) || (!button.isEnabled() && enable)) {
      // The button is touched only when its enabled state actually changes, so the once-a-second
      // refresh does not reset it repeatedly.
      button.setEnabled(enable);
    }
  }

  // события
  /**
   * Обработать действие
   * @param e действие
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    //действие выбора папки загрузки
    if(e.getActionCommand().equals("browse")) {

      if(chooser == null) {
        // The chooser is created once and reused, so later opens start where the last one ended.
        chooser = new JFileChooser(fsv);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      }

      int returnVal = chooser.showSaveDialog(parent);

      if(returnVal == JFileChooser.APPROVE_OPTION) {
        textNewSave.setText(chooser.getSelectedFile().getPath());
      }
    } else {
      //действие создания задания
      JTextComponent pasteText = new JTextField();
      //вставить из буфера обмена
      pasteText.paste();
      String address = pasteText.getText();
      //проверить полученный адрес и если верен
      //сразу подставить его в поле адреса

      try {
        URL url = new URL(address);
        textNewAddress.setText(address);
        textNewStart.setText(url.getProtocol() + "://" +
                             url.getHost());
        textNewSave.setText(prefix + url.getHost());
      } catch(MalformedURLException ex) {
        //в буфере обмена не адрес
      }

      //отобразить
      dialogNew.setLocationRelativeTo(dialogNew.getOwner());
      // The value is read right after this call, so it must block until propertyChange hides the
      // dialog.
      dialogNew.setVisible(true);
      //определить действие (по закрытию окна)
      Object value = optionPaneNew.getValue();
      //отмена
      if(value == JOptionPane.UNINITIALIZED_VALUE) return;
      //reset the JOptionPane's value.
      //If you don't do this, then if the user
      //presses the same button next time, no
      //property change event will be fired.
      optionPaneNew.setValue(JOptionPane.UNINITIALIZED_VALUE);
      //пропуск
      if((Integer)value != JOptionPane.OK_OPTION) return;
      //обновить данные
      TaskItem task = new TaskItem();
      set(task);

      try {
        //обновить на сервере
        setAttribute("add", task);
      } catch(Exception ex) {
        Start.logger.log(Level.SEVERE, ex.getMessage(), ex);
      }
    }
  }

  /**
   * Заполнить задание значениями из полей диалога
   * @param task задание
   */
  private void set(Task task) {
    // Only spaces are escaped (as %20); every other character is kept as typed.
    task.setAddress(textNewAddress.getText().replace(" ", "%20"));
    task.setLevel(sliderNewLevel.getValue());
    // "" marks "no start address", which the Edit handler checks for when choosing between
    // buttonStartOn and buttonStartOff.
    task.setStart(textNewStart.isEnabled()
                  ? textNewStart.getText().replace(" ", "%20") : "");
    task.setThreads(sliderNewThreads.getValue());
    task.setDir(textNewSave.getText());
    task.setAutorun(buttonAutorun.isSelected());
    task.setScan(buttonScanOnly.isSelected());
  }

  /**
   * Обработать событие
   * @param e событие
   */
  @Override
  public void propertyChange(PropertyChangeEvent e) {
    // The event source must be a JComponent inside a window; that window is hidden when a value is
    // chosen.
    Component sourceParent = ((JComponent)e.getSource()).getTopLevelAncestor();
    String prop = e.getPropertyName();
    //скрыть диалог после выбора значения
    if(sourceParent.isVisible() && (prop.equals(JOptionPane.VALUE_PROPERTY)
                                    || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
      // Hiding the dialog is what returns control from the blocking setVisible(true) in the
      // handlers.
      sourceParent.setVisible(false);
    }
  }

  /**
   * Обновить представление
   */
  @Override
  public void updateUI() {
    // The dialogs are separate windows outside the main component tree, so each one is refreshed
    // explicitly.
    SwingUtilities.updateComponentTreeUI(dialogNew);
    SwingUtilities.updateComponentTreeUI(dialogClean);
    SwingUtilities.updateComponentTreeUI(dialogExplorer);
    control.updateUI();
    bar.updateUI();
  }

  /**
   * Подключить представление
   * @param connection подключение
   */
  @Override
  public void connect(MBeanServerConnection connection) throws Exception {
    // The UI is refreshed before the base connection is made and before the timer starts.
    updateUI();
    super.connect(connection);
    //создание таймера
    timer = new Timer(1000, new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        //таблица не отображается
        if(!table.isShowing()) return;
        // A null list means the remote call failed; the table keeps its current data.
        List<Task> data = getItems();
        //список не получен
        if(data == null) return;
        int row = table.getSelectedRow();
        // The selected row index is used directly as an index into the old data list.
        Task task = row == -1 ? null : model.data.get(row);
        //запрет обработки выбора во время обновления
        isTimer = true;
        //обновить данными
        model.data = data;
        model.fireTableDataChanged();
        //разрешить обработку выбора
        isTimer = false;

        if(task != null) {
          // The earlier selection is restored by equals against the new list. If the task is gone,
          // nothing stays selected and set() disables the buttons.
          int index = data.indexOf(task);

          if(index != -1) {
            table.setRowSelectionInterval(index, index);
          }
        }
        //обновить доступность кнопок
        set();
      }
    });

    timer.start();
    //подключить обозреватель
    ((IExplorerControl)control).connect();
  }

  /**
   * Отключить представление
   */
  @Override
  public void disconnect() throws Exception {
    super.disconnect();
    timer.stop();
    ((IExplorerControl)control).disconnect();
  }

  // представление
  /**
   * Получить список заданий. <br>
   * MBean
   * @return список заданий или null при ошибке вызова
   */
  @Override
  public List<Task> getItems() {

    try {
      // A failed remote call surfaces as UndeclaredThrowableException and is mapped to null. Other
      // exceptions still propagate to the caller.
      return ((TaskServiceMBean)melement).getItems();
    } catch(UndeclaredThrowableException ex) {
      return null;
    }
  }

  /**
   * Получить список файлов. <br>
   * IExplorer
   * @param dir папка
   * @param period интервал
   * @param pattern регулярное выражение
   * @param source задание
   * @return список файлов
   * @see IExplorer#listFiles(File, PeriodControl, String, Object)
   */
  @Override
  public ExplorerFile[] listFiles(
    File dir, PeriodControl period, String pattern, Object source)
  throws Exception {
    return ((TaskServiceMBean)melement).listFiles(dir, period, pattern, source);
  }

  /**
   * Получить список выбранных файлов. <br>
   * IExplorer
   * @param dir папка
   * @param period интервал
   * @param pattern регулярное выражение
   * @param source задание
   * @return список файлов
   * @see IExplorer#select(File, PeriodControl, String, Object)
   */
  @Override
  public File[] select(
    File dir, PeriodControl period, String pattern, Object source)
  throws Exception {
    return ((TaskServiceMBean)melement).select(dir, period, pattern, source);
  }

  /**
   * Получить данные. <br>
   * IExplorer
   * @param file файл
   * @param offset смещение
   * @param source задание
   * @return данные
   * @see IExplorer#get(File, long, Object)
   */
  @Override
  public byte[] get(File file, long offset, Object source)
  throws IOException {
    return ((TaskServiceMBean)melement).get(file, offset, source);
  }

  /**
   * Установить значение атрибута. <br>
   * IExplorer
   * @param name атрибут
   * @param sourceID id отправителя
   * @param value значение
   * @param source задание
   * @see IExplorer#setAttribute(String , long, Object, Object)
   */
  @Override
  public void setAttribute(
    String name, long sourceID, Object value, Object source)
  throws Exception {
    ((TaskServiceMBean)melement).setAttribute(name, sourceID, value, source);
  }


  /**
   * Оброботать оповещение. <br>
   * NotificationListener
   * @param notification оповещение
   * @param handback обработчик
   */
  @Override
  public void handleNotification(Notification notification, Object handback) {
    // Every notification is forwarded to the explorer; the service itself does not read it.
    explorer.handleNotification(notification, handback);
  }

  /**
   * Получить прогресс по файлам
   * @param files файлы
   * @param source задание
   * @return состояние
   */
  @Override
  public long[] getProgress(File[] files, Object source) {
    return ((TaskServiceMBean)melement).getProgress(files, source);
  }

  /**
   * Передать запрос fetch сервису
   * @param url адрес
   * @param source задание
   */
  @Override
  public void fetch(String url, Object source) throws Exception {
    ((TaskServiceMBean)melement).fetch(url, source);
  }
}
