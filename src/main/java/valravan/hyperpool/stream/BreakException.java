/*
 * Unchecked exception with no members, thrown by IBarPrintControl to break out of report
 * repagination.
 */
package valravan.hyperpool.stream;

public class BreakException extends RuntimeException {
}
