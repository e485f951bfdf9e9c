/*
 * Declares an empty package-private class; inside this package the simple name Object means this
 * class, not java.lang.Object.
 */
package valravan.hyperpool.standard;

class Object {
}
