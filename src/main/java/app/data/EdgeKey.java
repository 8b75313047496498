/*
 * Declares an empty public class with no fields or methods.
 */
package app.data;

public class EdgeKey {
}
