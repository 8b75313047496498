package app.table;

import app.graph.Edge;
import app.layout.GraphElement;

import java.awt.geom.Point2D;

/**
 * A label of an edge: on the edge's line at the ratio of a Number model parameter, else
 * half way.
 */
public class EdgeLabelBase extends Label {

    GraphObject owner;
    private GraphElement model;
    private Object parameter;

    public EdgeLabelBase(String text) {
        super(text);
    }

    public GraphElement getModel() {
        return model;
    }

    public Object getModelParameter() {
        return parameter;
    }

    public void setModel(GraphElement model, Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }

    public Edge getEdge() {
        return owner == null ? null : owner.edge;
    }

    Point2D center() {
        return owner == null ? null : owner.pointAt(parameter instanceof Number ? ((Number)parameter).doubleValue() : 0.5);
    }
}
