package valravan.hyperpool.stream;

/**
 * Модель данных для вываливания в табличке {@link IPrintControl}.
 *
 * @see IPrintControl
 */
public class IReportModel {
    /**
     * Number of fields after the date on each line.
     */
    public int count;

    public IReportModel(int count) {
        this.count = count;
    }

    /**
     * @param column столбец
     * @param value  значение из коннекта
     * @return значение ячейки таблицы
     */
    public Object get(int column, final String value) {
        return value;
    }
}
