package valravan.hyperpool.stream;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.Date;

/**
 * A report service of the tests: it writes the lines it is given, dated now.
 */
public class Report extends ReportService {

    public Report() {
        super(100);
    }

    void write(String line) throws FileNotFoundException {
        Date now = new Date();
        store(now);
        ps.println(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(now)
                + getDelimiter() + line);
        ps.flush();
    }
}
