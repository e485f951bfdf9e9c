package valravan.hyperpool.stream;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A report period: the last period milliseconds up to now (type false), or the days from start to
 * end (type true).
 */
public class PeriodControl implements Serializable {

    public boolean type;
    public long period;
    public Date start, end;

    public boolean check(Date date) {
        if (type)
            return !date.before(start) && !date.after(end);
        return !date.before(new Date(System.currentTimeMillis() - period));
    }

    /**
     * 00:00:00.000 of the day.
     */
    public static Date firstTime(Date date) {
        return time(date, Calendar.HOUR_OF_DAY, 0);
    }

    /**
     * 23:59:59.999 of the day.
     */
    public static Date lastTime(Date date) {
        return time(date, Calendar.HOUR_OF_DAY, 1);
    }

    public static Date firstHourTime(Date date) {
        return time(date, Calendar.MINUTE, 0);
    }

    public static Date lastHourTime(Date date) {
        return time(date, Calendar.MINUTE, 1);
    }

    /**
     * Sets the fields from field down to the millisecond to their least (last 0) or greatest
     * (last 1) value.
     */
    private static Date time(Date date, int field, int last) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (int f : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND})
            if (f >= field)
                calendar.set(f, last == 0 ? calendar.getActualMinimum(f) : calendar.getActualMaximum(f));
        return calendar.getTime();
    }
}
