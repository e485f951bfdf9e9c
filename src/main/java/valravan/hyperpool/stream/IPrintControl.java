/*
 * Builds a JFreeReport from delimited text lines read through the service, then shows it, prints
 * it and exports it as PDF. The create button starts a background thread that reads each listed
 * file and parses the date in front of the first delimiter. Lines that pass the period check have
 * their remaining fields converted by the IReportModel and added to the selected IPrintType, whose
 * table model becomes the report data. hold() clears the work area and disables the controls
 * before work starts, and unhold() shows the paginated ReportPane and re-enables zoom, page, print
 * and export. Every setter must be called before a button is used, since hold() and the listeners
 * dereference the stored fields.
 */
package valravan.hyperpool.stream;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jfree.layout.CenterLayout;
import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.modules.gui.base.ReportPane;
import org.jfree.report.modules.output.pageable.base.PageableReportProcessor;
import org.jfree.report.modules.output.pageable.pdf.PDFOutputTarget;
import org.jfree.report.modules.parser.base.ReportGenerator;

import valravan.hyperpool.IFileFilter;
import valravan.hyperpool.Start;

/**
 * Создание, печать и экспорт отчетов.
 *
 * @see IPrintType
 * @see IPeriodControl
 * @see ReportService
 */
@SuppressWarnings("serial")
public class IPrintControl extends IPeriodControl {
    /**
     * Row cap for one report. Reading stops once a type holds more than this many rows, so at
     * 10001 rows, and the report is built from the first 10000. Rows that the type's comparator
     * treats as duplicates are not counted.
     */
    private final static int MAX_SIZE = 10000;
    /**
     * Its selected item is cast to IPrintType on create, and updateUI casts every element the same
     * way.
     */
    private DefaultComboBoxModel model;
    /**
     * Its count is the number of fields after the date, so a usable line holds exactly count
     * delimiters.
     */
    private IReportModel reportModel;
    /**
     * Parsed again on each create; export processes whichever report was created last.
     */
    private JFreeReport report;
    /**
     * parent owns the save dialog; component is the busy view put into the container while work
     * runs.
     */
    private Component parent, component;
    /**
     * Work area: hold() empties it, then it holds either component or the scroll pane made by
     * unhold().
     */
    private Container container;
    /**
     * Its current file filter must be an IFileFilter, because export reads the extension from it.
     */
    private JFileChooser chooser;
    /**
     * Made fresh by unhold(); the zoom handler replaces its viewport view.
     */
    private JScrollPane sp;
    /**
     * The setters cast each dialog's content pane to JOptionPane, so both must use one.
     */
    private JDialog dialogReplace, dialogWarning;
    private JOptionPane optionPaneReplace, optionPaneWarning;
    private AbstractButton buttonCreate, buttonPrint, buttonExport, buttonStop;
    private JComboBox boxzoom, boxpage;
    /**
     * Shared by create and export; its stop flag is cleared before each run and raised by the stop
     * button.
     */
    private IBarPrintControl listener;
    /**
     * Rebuilt on each create; print, zoom and page selection act on the latest one.
     */
    private ReportPane rp;

    public void setModel(DefaultComboBoxModel model) {
        this.model = model;
    }

    public void setReportModel(IReportModel reportModel) {
        this.reportModel = reportModel;
    }

    public void setListener(IBarPrintControl listener) {
        this.listener = listener;
    }

    public void setButtonCreate(AbstractButton buttonCreate) {
        this.buttonCreate = buttonCreate;
        buttonCreate.addActionListener(new ActionListener() {
            // Stored in a field so the worker thread below can reach the type selected at click
            // time.
            private IPrintType printType;

            public void actionPerformed(ActionEvent event) {
                printType = ((IPrintType) model.getSelectedItem());
                // тип отчета может отменить создание отчета
                if (printType.init())
                    return;
                // Controls are disabled before the thread starts, so create cannot be started
                // twice at once.
                hold();
                // Reading and pagination run off the event thread; every Swing change inside goes
                // through invokeLater.
                new Thread() {
                    public void run() {
                        try {
                            // The boot is started before the report definition is parsed from the
                            // type's URL.
                            JFreeReportBoot.getInstance().start();
                            report = ReportGenerator.getInstance().parseReport(printType.url);
                            // date1 is the period start: pc.start when pc.type is true, otherwise
                            // now minus pc.period milliseconds, e.g. a period of 86400000 gives
                            // one day ago.
                            if (pc.type) {
                                report.setProperty("date1", pc.start);
                            } else {
                                report.setProperty("date1", new Date(System.currentTimeMillis() - pc.period));
                            }
                            // With no files, set() restores the controls on the event thread and
                            // nothing is added to the emptied work area.
                            File[] files = ((ReportServiceMBean) element).listFiles(pc);
                            if ((files == null) || (files.length == 0)) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        set();
                                        buttonStop.setEnabled(false);
                                    }
                                });
                                return;
                            }
                            String delim = ((ReportServiceMBean) element).getDelimiter();
                            Locale locale = ((ReportServiceMBean) element).getLocale();
                            // Rows left from the previous report are removed before reading.
                            printType.clear();
                            // The label lets the row cap leave both the line loop and the file
                            // loop at once.
                            read: for (int i = 0; i < files.length; i++) {
                                // element is cast to both ReportServiceMBean and IFileService, so
                                // it must implement both.
                                BufferedReader br = new BufferedReader(new InputStreamReader(((IFileService) element).getStream(files[i])));
                                String line;
                                while ((line = br.readLine()) != null) {
                                    // Text before the first delimiter is the timestamp, parsed in
                                    // MEDIUM/MEDIUM style for the service's locale; a line without
                                    // the delimiter or with a bad date throws and ends the run in
                                    // the generic handler.
                                    int off = line.indexOf(delim);
                                    Date date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).parse(line.substring(0, off));
                                    // проверка даты
                                    if (!pc.check(date))
                                        continue;
                                    // Lines outside the period were skipped above before any field
                                    // splitting.
                                    Vector<Object> v = new Vector<Object>();
                                    // Each pass takes the text between two delimiters. With count
                                    // 3, delimiter ";" and line "D;a;b;c", the loop yields "a" and
                                    // "b" and the last field below yields "c".
                                    for (int j = 0; j < reportModel.count - 1; j++) {
                                        int n = off + delim.length();
                                        off = line.indexOf(delim, n);
                                        v.add(reportModel.get(j, line.substring(n, off)));
                                    }
                                    // The last field runs to the end of the line.
                                    v.add(reportModel.get(reportModel.count - 1, line.substring(off + delim.length())));
                                    // The date is inserted at index 0, so a row is the date
                                    // followed by count converted cells; a row equal to an
                                    // existing one under the comparator is not added.
                                    printType.add(date, v);
                                    // проверка на максимальное число строк
                                    if (printType.size() > MAX_SIZE) {
                                        // The row past the cap is dropped and the report is built
                                        // from the rows read so far. The warning pane's value is
                                        // reset so the next showing starts unanswered.
                                        printType.remove(v);
                                        // Closed here because the break skips the close after the
                                        // line loop.
                                        br.close();
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                dialogWarning.setLocationRelativeTo(dialogWarning.getOwner());
                                                dialogWarning.setVisible(true);
                                                optionPaneWarning.setValue(JOptionPane.UNINITIALIZED_VALUE);
                                            }
                                        });
                                        break read;
                                    }
                                }
                                br.close();
                            }
                            // This local shadows the combo model field; it holds the rows in
                            // sorted order under the getNames() headers.
                            TableModel model = printType.getModel();
                            // Every line was filtered out: the controls are restored as in the
                            // no-files case.
                            if (model.getRowCount() == 0) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        set();
                                        buttonStop.setEnabled(false);
                                    }
                                });
                                return;
                            }
                            // The busy component is shown while the report is paginated.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    container.add(component);
                                    container.validate();
                                    container.repaint();
                                }
                            });
                            // date2 is the period end: pc.end when pc.type is true, otherwise the
                            // current time.
                            if (pc.type) {
                                report.setProperty("date2", pc.end);
                            } else {
                                report.setProperty("date2", new Date(System.currentTimeMillis()));
                            }
                            report.setData(model);
                            // The PDF encoding is set to the JVM's file.encoding.
                            report.getReportConfiguration().setConfigProperty("org.jfree.report.modules.output.pageable.pdf.Encoding", System.getProperty("file.encoding"));
                            rp = new ReportPane(report);
                            // The initial zoom is taken from the zoom box's current IReportZoom.
                            rp.setZoomFactor(((IReportZoom) boxzoom.getSelectedItem()).zoom);
                            // обрабатываем отчет
                            listener.stop = false;
                            rp.addRepaginationListener(listener);
                            rp.repaginate();
                        } catch (BreakException breakException) {
                            // A BreakException clears the work area and restores the controls
                            // without logging; any other exception does the same after logging.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    container.removeAll();
                                    container.validate();
                                    container.repaint();
                                    set();
                                    buttonStop.setEnabled(false);
                                }
                            });
                            return;
                        } catch (Exception exception) {
                            Start.logger.log(Level.SEVERE, exception.getMessage(), exception);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    container.removeAll();
                                    container.validate();
                                    container.repaint();
                                    set();
                                    buttonStop.setEnabled(false);
                                }
                            });
                            return;
                        }
                        // On success, the page box is refilled and unhold() shows the report pane.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // обновляем рабочую область
                                boxpage.removeAllItems();
                                // Pages are numbered from 1, so three pages add the items 1, 2 and
                                // 3.
                                for (int i = 1; i <= rp.getNumberOfPages(); i++)
                                    boxpage.addItem(new Integer(i));
                                unhold();
                            }
                        });
                    }
                }.start();
            }
        });
    }

    /**
     * The current ReportPane is printed as a Pageable; a cancelled dialog prints nothing and print
     * failures are only logged.
     */
    public void setButtonPrint(AbstractButton buttonPrint) {
        this.buttonPrint = buttonPrint;
        buttonPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                printerJob.setPageable(rp);
                if (printerJob.printDialog()) {
                    try {
                        printerJob.print();
                    } catch (Exception exception) {
                        Start.logger.log(Level.SEVERE, exception.getMessage(), exception);
                    }
                }
            }
        });
        // Print stays disabled until unhold() enables it after a report is built.
        buttonPrint.setEnabled(false);
    }

    public void setButtonStop(AbstractButton buttonStop) {
        this.buttonStop = buttonStop;
        buttonStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // This only raises the shared flag; the running job does its own cleanup.
                listener.stop = true;
            }
        });
        buttonStop.setEnabled(false);
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    public void setButtonExport(AbstractButton buttonExport) {
        this.buttonExport = buttonExport;
        buttonExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // A cancelled save dialog exports nothing.
                if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
                    return;
                File file = chooser.getSelectedFile();
                // The filter's extension is appended when the name lacks it, e.g. "report" becomes
                // "report.pdf".
                String s = '.' + ((IFileFilter) chooser.getFileFilter()).extension;
                if (!file.getName().endsWith(s)) {
                    file = new File(file.getAbsolutePath() + s);
                }
                // For an existing file, closing the dialog without an answer cancels; otherwise
                // the value is reset for the next showing and only YES continues.
                if (file.exists()) {
                    dialogReplace.setLocationRelativeTo(dialogReplace.getOwner());
                    dialogReplace.setVisible(true);
                    Object value = optionPaneReplace.getValue();
                    if (value == JOptionPane.UNINITIALIZED_VALUE)
                        return;
                    optionPaneReplace.setValue(JOptionPane.UNINITIALIZED_VALUE);
                    if (((Integer) value) != JOptionPane.YES_OPTION)
                        return;
                }
                try {
                    // Opening the stream empties the chosen file at once; a FileNotFoundException
                    // is logged and the export is not started.
                    final BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                    // Kept as a final copy so the thread can delete the file.
                    final File pdf = file;
                    // hold() empties the container, so the busy component is added back right
                    // after it.
                    hold();
                    container.add(component);
                    container.validate();
                    container.repaint();
                    new Thread() {
                        public void run() {
                            // Becomes true only after both processReport and target.close finish.
                            boolean done = false;
                            try {
                                PDFOutputTarget target = new PDFOutputTarget(out);
                                target.open();
                                // It processes the last created report; the shared listener lets
                                // stop interrupt it.
                                PageableReportProcessor proc = new PageableReportProcessor(report);
                                listener.stop = false;
                                proc.addRepaginationListener(listener);
                                proc.setOutputTarget(target);
                                proc.processReport();
                                target.close();
                                done = true;
                            } catch (BreakException breakException) {
                            } catch (Exception exception) {
                                Start.logger.log(Level.SEVERE, exception.getMessage(), exception);
                            } finally {
                                try {
                                    // The stream is closed in every case before the file is
                                    // deleted.
                                    out.close();
                                } catch (IOException exception) {
                                }
                            }
                            // A stopped or failed export leaves no partial file.
                            if (!done)
                                pdf.delete();
                            // unhold() rebuilds the scroll pane around the existing ReportPane.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    unhold();
                                }
                            });
                        }
                    }.start();
                } catch (FileNotFoundException fileNotFoundException) {
                    Start.logger.log(Level.SEVERE, fileNotFoundException.getMessage(), fileNotFoundException);
                }
            }
        });
        buttonExport.setEnabled(false);
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setBoxzoom(final JComboBox boxzoom) {
        this.boxzoom = boxzoom;
        boxzoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The new zoom is applied, and the pane is put back into a fresh centred panel as
                // the scroll pane's view.
                rp.setZoomFactor(((IReportZoom) boxzoom.getSelectedItem()).zoom);
                JPanel panel = new JPanel(new CenterLayout());
                panel.add(rp);
                sp.setViewportView(panel);
            }
        });
        // Zoom stays disabled until a report exists.
        boxzoom.setEnabled(false);
    }

    public void setBoxpage(final JComboBox boxpage) {
        this.boxpage = boxpage;
        boxpage.addActionListener(new ActionListener() {
            @SuppressWarnings("unchecked")
            public void actionPerformed(ActionEvent event) {
                // removeAllItems during a rebuild can fire this with no selection, which is why
                // null is checked.
                Integer i = (Integer) boxpage.getSelectedItem();
                if (i != null)
                    rp.setPageNumber(i);
            }
        });
        boxpage.setEnabled(false);
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public void setChooser(JFileChooser chooser) {
        this.chooser = chooser;
    }

    public void setDialogReplace(JDialog dialogReplace) {
        this.dialogReplace = dialogReplace;
        // Property changes of the replace dialog's pane are reported to this control.
        optionPaneReplace = (JOptionPane) dialogReplace.getContentPane();
        optionPaneReplace.addPropertyChangeListener(this);
    }

    public void setDialogWarning(JDialog dialogWarning) {
        this.dialogWarning = dialogWarning;
        optionPaneWarning = (JOptionPane) dialogWarning.getContentPane();
        optionPaneWarning.addPropertyChangeListener(this);
    }

    /**
     * Besides the base hold, this empties the work area, disables everything except stop and
     * enables stop.
     */
    protected void hold() {
        super.hold();
        container.removeAll();
        container.validate();
        container.repaint();
        boxzoom.setEnabled(false);
        buttonPrint.setEnabled(false);
        buttonExport.setEnabled(false);
        boxpage.setEnabled(false);
        buttonCreate.setEnabled(false);
        buttonStop.setEnabled(true);
    }

    /**
     * Runs on the event thread and needs rp to be set; the scroll pane is rebuilt each time.
     */
    private void unhold() {
        JPanel panel = new JPanel(new CenterLayout());
        panel.add(rp);
        sp = new JScrollPane();
        sp.setViewportView(panel);
        container.removeAll();
        container.add(sp);
        container.validate();
        container.repaint();
        set();
        buttonStop.setEnabled(false);
        boxzoom.setEnabled(true);
        buttonPrint.setEnabled(true);
        buttonExport.setEnabled(true);
        boxpage.setEnabled(true);
    }

    /**
     * Refreshes the look and feel of the busy component, the replace dialog, the chooser and every
     * report type in the combo model.
     */
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(component);
        SwingUtilities.updateComponentTreeUI(dialogReplace);
        SwingUtilities.updateComponentTreeUI(chooser);
        for (int i = 0; i < model.getSize(); i++) {
            ((IPrintType) model.getElementAt(i)).updateUI();
        }
        super.updateUI();
    }

    /**
     * After the base restore, create is enabled according to isDirExists.
     */
    protected void set() {
        super.set();
        buttonCreate.setEnabled(isDirExists);
    }
}
