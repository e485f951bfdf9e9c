package valravan.hyperpool;

/**
 * An entry of a catalogue: a name and the resource of its model fragment.
 */
public class IResource {
	private final String name;
	public String resource;

	public IResource(final String name, final String resource) {
		this.name = name;
		this.resource = resource;
	}

	public String toString() {
		return name;
	}
}
