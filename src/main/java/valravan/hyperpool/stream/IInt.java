package valravan.hyperpool.stream;

/**
 * A whole number with its label, for combo boxes. It compares with another IInt or an Integer.
 */
public class IInt implements Comparable<Object> {

    public int value;
    private String name;

    public IInt(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int compareTo(Object o) {
        return Integer.compare(value, o instanceof IInt ? ((IInt) o).value : (Integer) o);
    }

    public String toString() {
        return name;
    }
}
