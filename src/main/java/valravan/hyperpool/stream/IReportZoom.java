package valravan.hyperpool.stream;

/**
 * A report zoom factor with its label, for combo boxes.
 */
public class IReportZoom {

    public float zoom;
    private String name;

    public IReportZoom(float zoom, String name) {
        this.zoom = zoom;
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
