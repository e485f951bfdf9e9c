/*
 * Accumulates client amounts per calendar date and returns the new total. The key argument is
 * ignored and replaced by the event date in the default locale's medium date style, so every add
 * dated the same day lands in one column.
 */
package valravan.manager.stream.net.themes;

import java.text.DateFormat;
import java.util.Date;

import valravan.hyperpool.stream.net.IStatType;

public class IDaysClientStatType extends IStatType {

    private final static DateFormat df = DateFormat.getDateInstance();


    public IDaysClientStatType(String name) {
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

}
