package valravan.hyperpool;

/**
 * An entry of a catalogue: a name and the resource of its model fragment.
 */
public class IResource {
	private final String name;
	public String resource;

	public IResource(final String nm, final String rsrc) {
		name = nm;
		resource = rsrc;
	}

	public String toString() {
		return name;
	}
}
