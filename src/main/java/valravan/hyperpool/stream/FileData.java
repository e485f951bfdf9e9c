/*
 * Serializable flag saying whether the service directory exists and holds at least one entry.
 */
package valravan.hyperpool.stream;

import java.io.Serializable;

public class FileData implements Serializable {

    public boolean isDirExists;

    public FileData(boolean isDirExists) {
        this.isDirExists=isDirExists;
    }
}
