/*
 * The root line of a model; it adds nothing to Line.
 */
package valravan.hyperpool;

public class Project extends Line implements ProjectMBean {
}
