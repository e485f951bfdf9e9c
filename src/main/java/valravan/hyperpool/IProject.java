/*
 * An ILine that also implements ProjectMBean and adds no members of its own.
 */
package valravan.hyperpool;

public class IProject extends ILine implements ProjectMBean {

}
