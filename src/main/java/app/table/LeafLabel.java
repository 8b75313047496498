package app.table;

import app.layout.NodeElement;

import java.awt.geom.Point2D;

/**
 * The node label model whose labels layouters treat as nodes; the parameter is the offset from
 * the node's centre.
 */
public class LeafLabel implements NodeElement {

    public Object getDefaultParameter() {
        return new Point2D.Double();
    }
}
