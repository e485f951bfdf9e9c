/*
 * Bundles the directory-exists flag with the current byte total that RecordService reports.
 */
package valravan.hyperpool.stream;

public class RecordData extends FileData {

	long receive;

	RecordData(boolean isDirExists, long receive) {
		super(isDirExists);
		this.receive = receive;
	}
}
