/*
 * A class with no members beyond the implicit default constructor.
 */
package app.style;

public class EdgeStyle {
}
