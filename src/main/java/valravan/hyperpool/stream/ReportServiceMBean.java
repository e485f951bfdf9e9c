/*
 * Exposes the report files filtered by a period, plus the delimiter and locale the reports use.
 */
package valravan.hyperpool.stream;

import java.io.File;
import java.util.Locale;

public interface ReportServiceMBean extends FileServiceMBean {

	File[] listFiles(PeriodControl pc);

	String getDelimiter();

	Locale getLocale();
}
