/*
 * Management interface for the recording service, adding nothing to the file-service one.
 */
package valravan.hyperpool.stream;

public interface RecordServiceMBean extends FileServiceMBean {

}
