/*
 * A report type is a sorted set of table rows, kept in order and free of duplicates by a
 * comparator that compares rows cell by cell. IPrintControl clears it, adds rows with the date
 * placed first, and reads it back as a DefaultTableModel headed by getNames(). init() can cancel a
 * report, and url locates the report definition. Equality and hashCode use only the name.
 */
package valravan.hyperpool.stream;

import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Тип отчета для {@link IPrintControl}.
 *
 * @see IPrintControl
 */
@SuppressWarnings("serial")
public abstract class IPrintType extends TreeSet<Vector<Object>> {
    private String name;
    URL url;

    @SuppressWarnings("unchecked")
    public IPrintType(String name, URL url) {
        // Returns at the first differing cell. The first row's cell decides the type, so both rows
        // need matching types, and cells of other types count as equal; e.g. [d,"a",5] against
        // [d,"a",7] gives -1 at index 2.
        super(new Comparator<Vector<Object>>() {
            @SuppressWarnings("unchecked")
            public int compare(Vector<Object> v1, Vector<Object> v2) {
                int n = 0;
                for (int i = 0; i < v1.size(); i++) {
                    Object o1 = v1.get(i);
                    Object o2 = v2.get(i);
                    n = 0;
                    if (o1 instanceof Date)
                        n = ((Date) o1).compareTo((Date) o2);
                    else if (o1 instanceof Boolean)
                        n = ((Boolean) o1).compareTo((Boolean) o2);
                    else if (o1 instanceof String)
                        n = ((String) o1).compareTo((String) o2);
                    else if (o1 instanceof Long)
                        n = ((Long) o1).compareTo((Long) o2);
                    else if (o1 instanceof Integer)
                        n = ((Integer) o1).compareTo((Integer) o2);
                    if (n != 0)
                        return n;
                }
                return n;
            }
        });
        this.name = name;
        this.url = url;
    }

    public String toString() {
        return name;
    }

    /**
     * @return заголовок столбцов.
     */
    public abstract Object[] getNames();

    public TableModel getModel() {
        Vector<Object> v = new Vector<Object>();
        Collections.addAll(v, getNames());
        // The rows come out in comparator order, which means sorted by date first.
        return new DefaultTableModel(new Vector<Vector<Object>>(this), v);
    }

    /**
     * Добавление строки таблицы.
     *
     * @param date   дата добавления
     * @param vector строка таблицы
     */
    public void add(Date date, Vector<Object> vector) {
        // Putting the date at index 0 makes it the first sort key.
        vector.add(0, date);
        add(vector);
    }

    /**
     * @param o тип отчета
     * @return true, если имена типов отчета совпали
     */
    public boolean equals(Object o) {
        return name.equals(((IPrintType) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public void updateUI() {
    }

    /**
     * Инициализация перед добавлением строк таблицы.
     *
     * @return true, если создание отчета нужно отменить
     */
    public boolean init() {
        return false;
    }
}
