/*
 * Renders Integer cells of a table through a single shared progress bar. Each call sets the bar's
 * value and returns the same component, which works because JTable paints a renderer component
 * right after asking for it. Null cells use the table's default Object renderer instead.
 */
package valravan.hyperpool.stream;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class IBarRenderer implements TableCellRenderer{

    private JProgressBar bar;

    public IBarRenderer(JProgressBar bar) {
        this.bar=bar;
    }

    public Component getTableCellRendererComponent(JTable table,
                               Object value,
                               boolean isSelected,
                               boolean hasFocus,
                               int row, int column) {
        if(value == null)
            return table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values that are not null must be Integer, or the cast fails.
        bar.setValue(((Integer)value).intValue());
        return bar;
    }
}
