package valravan.hyperpool;

/**
 * The project, the root line of a model; it adds no members.
 */
public interface ProjectMBean extends LineMBean {
}
