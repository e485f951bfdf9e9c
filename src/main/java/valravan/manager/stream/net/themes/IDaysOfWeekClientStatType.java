/*
 * Accumulates client amounts per weekday name, ignoring the key argument, and seeds one zero
 * column for each of the seven days when a dataset is attached. add and setData share one "EEEE"
 * formatter, so the default-locale names they produce match as column keys.
 */
package valravan.manager.stream.net.themes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jfree.data.category.DefaultCategoryDataset;

import valravan.hyperpool.stream.net.IStatType;

public class IDaysOfWeekClientStatType extends IStatType {

    private final static SimpleDateFormat df = new SimpleDateFormat("EEEE");


    public IDaysOfWeekClientStatType(String name) {
        super(name);
    }

    @Override
    public double add(Date date, String key, long client, long server) {
        long sum = 0;
        key = df.format(date);
        try {
            sum = data.getValue("", key).longValue();
        } catch (RuntimeException e) {}
        sum += client;
        data.setValue(sum, "", key);
        return sum;
    }

    @Override
    public void setData(DefaultCategoryDataset data) {
        super.setData(data);
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the columns are seeded Sunday
        // first, and days without traffic still show zero.
        for (int i = 0; i < 7; i++) {
            c.set(Calendar.DAY_OF_WEEK, i + 1);
            data.addValue(0D, "", df.format(c.getTime()));
        }
    }

}
