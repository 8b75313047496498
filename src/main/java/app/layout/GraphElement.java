/*
 * Marker with no members, extended by EdgeLabelNodeMarker and written by SimpleWriter.
 */
package app.layout;

public interface GraphElement {
}
