package valravan.hyperpool;

/**
 * A node of the manager's tree, the manager's side of a unit.
 */
public abstract class IUnit {
	/** The id of the unit on the server. */
	int id;

	/**
	 * @return The tooltip of the node, or null for none.
	 */
	public String getPath() {
		return null;
	}
}
