/*
 * Marker with no members, extended by LeafLabelMarker and written by SimpleWriter.
 */
package app.layout;

public interface NodeElement {
}
