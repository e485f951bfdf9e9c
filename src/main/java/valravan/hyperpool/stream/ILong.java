package valravan.hyperpool.stream;

/**
 * A report period in milliseconds with its label, for combo boxes.
 */
public class ILong {

    public long value;
    private String name;

    public ILong(long value, String name) {
        this.value = value;
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
