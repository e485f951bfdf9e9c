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
        int i = calendar.get(Calendar.HOUR_OF_DAY);
        Integer k = i;
        try {
            sum = data.getValue("", k).longValue();
        } catch (RuntimeException e) {}
        sum += client;
        data.setValue(sum, "", k);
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
