/*
 * Serializable payload of an edit: bytes, the target node ID, and unit IDs that get hands out in
 * order.
 */
package valravan.hyperpool;

import java.io.Serializable;

public class ComData implements Serializable {
	byte[] b;
    int[] objectID;
	int currentID;
	/**
	 * Transient cursor for get, so it starts again at 0 after deserialization.
	 */
	private transient int i;
        
    ComData(final byte[] pb) {
        b = pb;
    }

    ComData(final byte[] pb, final int id) {
    	this(pb);
        currentID = id;
    }
    
    int get() {
    	return objectID[i++];
    }
}
