package valravan.hyperpool.stream;

import java.io.File;
import java.util.Locale;

/**
 * Manager's side of a report service: its files are read by the period control.
 */
public abstract class IReportService extends IFileService implements ReportServiceMBean {

	public IReportService(Class<?> cl, String id, IPeriodControl control) {
		super(cl, id, control);
	}

	public File[] listFiles(PeriodControl pc) {
		return ((ReportServiceMBean) melement).listFiles(pc);
	}

	public String getDelimiter() {
		return ((ReportServiceMBean) melement).getDelimiter();
	}

	public Locale getLocale() {
		return ((ReportServiceMBean) melement).getLocale();
	}
}
