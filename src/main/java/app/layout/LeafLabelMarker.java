package app.layout;

/**
 * Marks node label models whose labels layouters treat as nodes.
 */
public interface LeafLabelMarker extends NodeElement {
}
