/*
 * Report pagination progress bar that aborts repagination by throwing BreakException at the next
 * update once stop is set.
 */
package valravan.hyperpool.stream;

import org.jfree.report.event.RepaginationState;
import org.jfree.report.modules.gui.base.ReportProgressBar;

public class IBarPrintControl extends ReportProgressBar{

    boolean stop;

    public void repaginationUpdate(RepaginationState state) {
        if(stop) throw new BreakException();
        super.repaginationUpdate(state);
    }
}
