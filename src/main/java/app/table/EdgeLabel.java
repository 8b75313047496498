package app.table;

import app.layout.GraphElement;

/**
 * The edge label model whose labels layouters treat as nodes; the parameter is the ratio along
 * the edge.
 */
public class EdgeLabel implements GraphElement {

    public Object getDefaultParameter() {
        return Double.valueOf(0.5);
    }
}
