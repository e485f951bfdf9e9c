/*
 * Accumulates client amounts per hour of day, ignoring the key argument. Attaching a dataset seeds
 * all 24 hour columns at zero, so they exist in order before any traffic arrives.
 */
package valravan.manager.stream.net.themes;

import java.util.Calendar;
import java.util.Date;

import org.jfree.data.category.DefaultCategoryDataset;

import valravan.hyperpool.stream.net.IStatType;

public class IHoursClientStatType extends IStatType {

    public IHoursClientStatType(String name) {
        super(name);
    }

    @Override
    public double add(Date date, String key, long client, long server) {
        long sum = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The hour is 0 to 23 in the default time zone, and this Integer matches a seeded key by
        // equals; for example, an event at 14:30 adds to column 14.
        Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
        try {
            sum = data.getValue("", hour).longValue();
        } catch (RuntimeException e) {}
        sum += client;
        data.setValue(sum, "", hour);
        return sum;
    }

    @Override
    public void setData(DefaultCategoryDataset data) {
        super.setData(data);
        for (int i = 0; i < 24; i++) {
            data.addValue(0D, "", new Integer(i));
        }
    }

}
