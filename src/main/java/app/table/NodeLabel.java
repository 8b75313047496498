/*
 * Places a node's text at the centre of the owning ElementData's box, shifted by a Point2D offset
 * from the model parameter. The offset is read each time the centre is asked for.
 */
package app.table;

import app.graph.Node2;
import app.layout.NodeElement;

import java.awt.geom.Point2D;

/**
 * A label of a node: centred on it, moved by a Point2D model parameter.
 */
public class NodeLabel extends Label {

    /**
     * Set only from outside this class; while it is null, the label has no centre and no node.
     */
    ElementData owner;
    private NodeElement model;
    private Object parameter;

    public NodeLabel(String text) {
        super(text);
    }

    public NodeElement getModel() {
        return model;
    }

    public Object getModelParameter() {
        return parameter;
    }

    public void setModel(NodeElement model, Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }

    public int getKind() {
        return 0;
    }

    public Node2 getNode() {
        return owner == null ? null : owner.node;
    }

    Point2D center() {
        if (owner == null) {
            return null;
        }
        // Any parameter that is not a Point2D, null included, counts as a zero offset; e.g. box
        // centre (10,20) with parameter (3,-4) gives (13,16).
        Point2D p = parameter instanceof Point2D ? (Point2D)parameter : new Point2D.Double();
        return new Point2D.Double(owner.box.getCenterX() + p.getX(), owner.box.getCenterY() + p.getY());
    }
}
