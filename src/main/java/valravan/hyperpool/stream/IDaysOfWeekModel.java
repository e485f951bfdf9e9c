/*
 * Table model with exactly seven rows, one per day of the week. The backing list reports size 7
 * and returns the row index as an Integer whatever it stores. Column 0 shows the weekday name in
 * the default locale, column 1 is the editable value handled by the superclass, and any other
 * column gives null.
 */
package valravan.hyperpool.stream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class IDaysOfWeekModel extends ISelectorModel {

    /**
     * "EEEE" gives the full weekday name, e.g. Monday in an English locale.
     */
    private final static SimpleDateFormat df=new SimpleDateFormat("EEEE");

    public IDaysOfWeekModel(Object name, Object group) {
        super(name,group,  new ArrayList<Object>(){
                        public Object get(int i) {
                            return new  Integer(i);
                        }
                        public int size() {
                            return 7;
                        }
                    });
    }


    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex==1;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch(columnIndex){
            case 0:
                Calendar calendar=Calendar.getInstance();
                // rowIndex+1 matches Calendar day numbers, so row 0 is Sunday (1) and row 6 is
                // Saturday (7).
                calendar.set(Calendar.DAY_OF_WEEK, rowIndex+1);
                return df.format(calendar.getTime());
            case 1:
                return super.getValueAt(rowIndex, columnIndex);
            default:
                return null;
        }
    }
}
