package valravan.hyperpool.stream;

import javax.swing.JFormattedTextField;

/**
 * Класс {@link IFileControl} для записывающих соединений.
 */
@SuppressWarnings("serial")
public class IRecordControl extends IFileControl {
    private JFormattedTextField textView;

    public void setTextView(JFormattedTextField textView) {
        this.textView = textView;
    }

    /**
     * The megabyte count is truncated by integer division, so 1572864 bytes shows as 1.
     */
    public void set(final FileData data) {
        // объем записанных данных в мегабайтах
        textView.setValue(new Long(((RecordData) data).receive / 1048576L));
        super.set(data);
    }
}
