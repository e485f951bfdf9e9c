/*
 * Loads traffic statistics for the chosen period into a scrolling bar chart. Every setter must run
 * before the first refresh, because the refresh and slider handlers use the plot, dataset, axis,
 * button, scroll model and container they store. A refresh empties the container. A background
 * thread then reads each listed file line by line and posts each record in the period to the event
 * thread, where the selected IStatType adds it to the dataset and the axis and scroll range
 * follow. Moving the slider scrolls the first shown category.
 */
package valravan.hyperpool.stream.net;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.data.category.SlidingCategoryDataset;

import valravan.hyperpool.Start;
import valravan.hyperpool.stream.IFileService;
import valravan.hyperpool.stream.IPeriodControl;
import valravan.hyperpool.stream.ReportServiceMBean;

public class IStatControl extends IPeriodControl implements ActionListener, ChangeListener {
    private java.awt.Component panel;
    private javax.swing.JButton buttonRefresh;
    private javax.swing.DefaultComboBoxModel model;
    private java.awt.Component component;
    private org.jfree.chart.JFreeChart chart;
    private org.jfree.chart.plot.CategoryPlot plot;
    private SlidingCategoryDataset sdata;
    private org.jfree.data.category.DefaultCategoryDataset data;
    private org.jfree.chart.axis.ValueAxis axis;
    private javax.swing.BoundedRangeModel smodel;
    private Container container;

    /**
     * UIManager colour keys that updateUI reads for the chart background, the first series, the
     * plot background and the item labels, in that order.
     */
    private final static String keyc = "control";
    private final static String key = "activeCaption";
    private final static String keyw = "window";
    private final static String keyt = "controlText";

    public void setPanel(java.awt.Component panel) {
        this.panel = panel;
    }

    public void setButtonRefresh(javax.swing.JButton buttonRefresh) {
        this.buttonRefresh = buttonRefresh;
        buttonRefresh.addActionListener(this);
    }

    public void setModel(javax.swing.DefaultComboBoxModel model) {
        this.model = model;
    }

    public void setComponent(java.awt.Component component) {
        this.component = component;
    }

    /**
     * Needs a CategoryPlot whose dataset is a SlidingCategoryDataset over a
     * DefaultCategoryDataset, or a ClassCastException follows; records go into that inner dataset,
     * and the sliding view picks which categories show.
     */
    public void setChart(org.jfree.chart.JFreeChart chart) {
        this.chart = chart;
        plot = (org.jfree.chart.plot.CategoryPlot)chart.getPlot();
        sdata = (SlidingCategoryDataset)plot.getDataset();
        data = (org.jfree.data.category.DefaultCategoryDataset)sdata.getUnderlyingDataset();
        axis = plot.getRangeAxis();
    }

    public void setSmodel(javax.swing.BoundedRangeModel smodel) {
        this.smodel = smodel;
        smodel.addChangeListener(this);
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /**
     * Empties the container so the last chart is gone during the load, and disables the button
     * until set() enables it again.
     */
    protected void hold() {
        super.hold();
        container.removeAll();
        container.validate();
        container.repaint();
        buttonRefresh.setEnabled(false);
    }

    public void actionPerformed(ActionEvent e){
        hold();

         // Files are read off the event thread, and every change to the dataset, axis, slider and
         // container is posted with invokeLater; those tasks run in the order posted.
         new Thread() {
            public void run(){
                try {
                    IStatType stype = (IStatType)model.getSelectedItem();
                    File[] files = ((ReportServiceMBean)element).listFiles(pc);
                    // With no file for the period the container stays empty from hold(), and only
                    // set() runs.
                    if (files == null || files.length == 0) {
                        javax.swing.SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                                set();
                            }
                        });
                        return;
                    }
                    // Posted before any record, so the old data is cleared and the panel shown
                    // before the first add runs.
                    javax.swing.SwingUtilities.invokeLater(new Runnable(){
                        public void run(){
                            data.clear();
                            // The axis starts at length 1, the shortest that JFreeChart takes and
                            // below any byte count, and the final step uses that length to tell
                            // that no line fell inside the period.
                            axis.setRange(0, 1);
                            smodel.setMinimum(0);
                            smodel.setMaximum(0);
                            container.add(panel);
                            container.validate();
                            container.repaint();
                        }
                    });
                    final String delimiter = ((ReportServiceMBean)element).getDelimiter();
                    final Locale locale = ((ReportServiceMBean)element).getLocale();
                    // The selected type writes into the same dataset the chart wraps.
                    stype.setData(data);
                    for (int i = 0; i < files.length; i++) {
                        // Each stream is closed when its file ends or a line fails.
                        try (BufferedReader br = new BufferedReader(new InputStreamReader(((IFileService)element).getStream(files[i])))) {
                            String line;
                            while ((line = br.readLine()) != null) {
                                int start = 0;
                                int end = line.indexOf(delimiter, start);
                                // Each line holds four fields split by the delimiter: a date in
                                // the locale's medium date-time form, the item, the upload count
                                // and the download count. A line with fewer fields makes indexOf
                                // return -1 and substring throw, which ends the whole load in the
                                // catch below.
                                final Date date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale).parse(line.substring(start, end));
                                if (!pc.check(date)) {
                                    continue;
                                }
                                // The next field starts after the delimiter; with a two-character
                                // delimiter such as ", " found at index 19, the item starts at 21.
                                start = end + delimiter.length();
                                end = line.indexOf(delimiter, start);
                                String item = line.substring(start, end);
                                start = end + delimiter.length();
                                end = line.indexOf(delimiter, start);
                                long upload = Long.parseLong(line.substring(start, end));
                                // The download count is the rest of the line, with no trailing
                                // delimiter.
                                long download = Long.parseLong(line.substring(end + delimiter.length()));
                                // The dataset that the chart paints changes on the event thread
                                // alone.
                                javax.swing.SwingUtilities.invokeLater(new Runnable(){

                                    public void run(){
                                        double current = stype.add(date, item, upload, download);

                                        // The axis keeps 20 percent headroom above the newest
                                        // value and only grows here: a value of 100 gives 120,
                                        // which replaces a range of length 1 but not one of 150.
                                        double max = current + current * 0.2;
                                        if (max > axis.getRange().getLength()){
                                            axis.setRange(0, max);
                                        }
                                        try {
                                            // Sends a dataset change event so the chart draws the
                                            // new values.
                                            sdata.validateObject();
                                        }
                                        catch (java.io.InvalidObjectException ex) {
                                            Start.logger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
                                        }
                                        smodel.setMinimum(0);
                                        // The slider spans the first-category indices that leave
                                        // ten columns shown: 25 columns give a maximum of 15.
                                        smodel.setMaximum(data.getColumnCount() - 10);
                                        if (data.getColumnCount() > 0)
                                            sdata.setFirstCategoryIndex(0);
                                    }
                                });
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    // Any read, date or number error ends the load: the partial chart is removed
                    // and set() runs, after the record tasks already posted.
                    Start.logger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
                    javax.swing.SwingUtilities.invokeLater(new Runnable(){

                        public void run(){
                            container.removeAll();
                            container.validate();
                            container.repaint();
                            set();
                        }
                    });
                    return;
                }

                javax.swing.SwingUtilities.invokeLater(new Runnable(){

                    public void run(){
                        // An axis of length 1 means no line matched the period, so the empty
                        // panel is removed.
                        if (axis.getRange().getLength() == 1){
                            container.removeAll();
                            container.validate();
                            container.repaint();
                        }
                        set();
                    }
                });
            }
        }.start();
    }

    /**
     * The button comes back only when isDirExists holds.
     */
    protected void set() {
        super.set();
        buttonRefresh.setEnabled(isDirExists);
    }

    /**
     * Restyles the Swing tree, then recolours the chart from the current look and feel; only
     * series 0 gets a colour.
     */
    public void updateUI() {
        javax.swing.SwingUtilities.updateComponentTreeUI(component);

        chart.setBackgroundPaint(javax.swing.UIManager.getColor(keyc));
        plot.getRenderer().setSeriesPaint(0, javax.swing.UIManager.getColor(key));
        plot.setBackgroundPaint(javax.swing.UIManager.getColor(keyw));
        plot.getRenderer().setBaseItemLabelPaint(javax.swing.UIManager.getColor(keyt));

        super.updateUI();
    }

    /**
     * Only with more than ten columns does the slider move the view; a value of 4 makes category 4
     * the first one shown.
     */
    public void stateChanged(ChangeEvent e) {
        if (data.getColumnCount() > 10){
            sdata.setFirstCategoryIndex(((javax.swing.BoundedRangeModel)e.getSource()).getValue());
        }
    }
}
