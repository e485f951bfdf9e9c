package valravan.hyperpool;

/**
 * A unit of the model: a line, a group, a project or an element.
 */
public interface Unit {
	int getID();
}
