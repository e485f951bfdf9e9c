package valravan.hyperpool;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.xml.transform.TransformerException;

/**
 * Переопределение класса записи пользовательской модели в XML-файл.
 */
public class IWriter extends ILiteWriter implements ActionListener {
  /** Диалог выбора файла для сохранения. */
  private JFileChooser chooser;
  /** Владелец окна выбора файла. */
  private Component parent;
  /** Кнопка сохранения пользовательской модели. */
  private AbstractButton buttonSave;
  /** Диалог подтверждения замены файла. */
  private JDialog dialogReplace;
  /** Панель подтверждения замены файла. */
  private JOptionPane optionPaneReplace;

  /**
   * Инициализация записи пользовательской модели.
   * @param dialog Диалог базового класса.
   * @param chooser Диалог выбора файла для сохранения.
   * @param parent Владелец окна выбора файла.
   * @param menuSave Пункт меню базового класса.
   * @param buttonSave Кнопка сохранения.
   * @param dialogReplace Диалог подтверждения замены файла.
   * @param menuExit Пункт меню базового класса.
   * @throws TransformerException Исключительная ситуация для трансформации XML документа.
   */
  public IWriter(JDialog dialog, JFileChooser chooser, Component parent, JMenuItem menuSave,
         AbstractButton buttonSave,
         JDialog dialogReplace, JMenuItem menuExit) throws TransformerException {
    super(dialog, menuSave, menuExit);
    this.chooser = chooser;
    this.parent = parent;
    this.buttonSave = buttonSave;
    buttonSave.addActionListener(this);
    this.dialogReplace = dialogReplace;
    optionPaneReplace = (JOptionPane) dialogReplace.getContentPane();
    // The base class must be a PropertyChangeListener for this call. The replace answer is then
    // read in getFile.
    optionPaneReplace.addPropertyChangeListener(this);
  }

  /**
   * Реакция на нажатие кнопок сохранения.
   * @param ae Событие нажатия на кнопку.
   */
  public void actionPerformed(ActionEvent ae) {
    try {
      // The save button saves to the current output. Any other source first asks for a file and
      // saves only if one was chosen.
      if (ae.getSource() == buttonSave) {
        save();
        return;
      } else {
        File file = getFile();
        if (file != null) {
          // The output is switched to the chosen file before saving.
          setOut(file);
          save();
        }
      }
    } catch (Exception e) {
      Start.logger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /**
   * Выбор выходного файла пользовательской модели.
   * @return Выходной файл, null если отказ.
   */
  protected File getFile() {
    if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
      return null;
    File file = chooser.getSelectedFile();
    // The chosen filter must be an IFileFilter. Its extension is added when missing, so "model"
    // with extension "xml" becomes "model.xml".
    String suffix = '.' + ((IFileFilter) chooser.getFileFilter()).extension;
    if (!file.getName().endsWith(suffix)) file = new File(file.getAbsolutePath() + suffix);
    // Only an existing file needs confirmation to be replaced.
    if (file.exists()) {
      dialogReplace.setLocationRelativeTo(dialogReplace.getOwner());
      // The value is read right after setVisible returns, so this relies on the dialog being
      // modal.
      dialogReplace.setVisible(true);
      Object object = optionPaneReplace.getValue();
      // Closing without choosing leaves the value uninitialised and counts as refusal.
      if (object == JOptionPane.UNINITIALIZED_VALUE) return null;
      // The value is reset so the next prompt starts clean.
      optionPaneReplace.setValue(JOptionPane.UNINITIALIZED_VALUE);
      if ((Integer) object != JOptionPane.OK_OPTION) return null;
    }
    return file;
  }

  /**
   * Переопределённый метод изменения доступности сохранения.
   * @param flag Новое состояние доступности.
   */
  protected void setEnabled(boolean flag) {
    super.setEnabled(flag);
    // The save button follows the same enabled state as the base class.
    buttonSave.setEnabled(flag);
  }
}
