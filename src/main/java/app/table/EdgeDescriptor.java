/*
 * Plain holder for one edge's drawing state, with all fields package-visible so code in this
 * package reads and writes them directly.
 */
package app.table;

/**
 * The description of an edge.
 */
class EdgeDescriptor {
    boolean selected;
    byte sourceArrow;
    byte targetArrow;
    /**
     * The label keys and bend ports are not set by the constructor and stay null until assigned.
     */
    app.data.EdgeKey sourceLabel;
    app.data.EdgeKey targetLabel;
    Port sourceBend;
    Port targetBend;
    app.graph.Node2 sourceNode;
    app.graph.Node2 targetNode;
    app.style.EdgeStyle style;
    
    EdgeDescriptor(final boolean selected,
            final byte sourceArrow,
            final byte targetArrow,
            final app.style.EdgeStyle style,
            final app.graph.Node2 sourceNode,
            final app.graph.Node2 targetNode) {
        this.selected = selected;
        this.sourceArrow = sourceArrow;
        this.targetArrow = targetArrow;
        this.sourceNode = sourceNode;
        this.targetNode = targetNode;
        this.style = style;
    }
}
