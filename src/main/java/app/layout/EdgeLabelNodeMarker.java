package app.layout;

/**
 * Marks edge label models whose labels layouters treat as nodes.
 */
public interface EdgeLabelNodeMarker extends GraphElement {
}
