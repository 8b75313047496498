package app.table;

/**
 * Event concerning an item of a <code>Graph</code>.
 */
public class GraphObjectEvent extends java.util.EventObject {
    
    private Object item;
    
    /**
     * The item may be null, in which case every isX check returns false.
     */
    public GraphObjectEvent(final Graph source, final Object item) {
        super(source);
        this.item = item;
    }
    
    /**
     * Returns true if the affected item is a node
     */
    public boolean isNode() {
        // The checks are independent, so an item can match none of them.
        return item instanceof app.graph.Node2;
    }
    
    /**
     * Returns true if the affected item is an edge
     */
    public boolean isEdge() {
        return item instanceof app.graph.Edge;
    }
    
    /**
     * Returns true if the affected item is a label
     */
    public boolean isLabel() {
        return item instanceof Label;
    }
    
    /**
     * @return Returns the changed item.
     */
    public Object getItem() {
        return item;
    }
    
    /**
     * @return Returns the affected graph.
     */
    public Graph getGraph() {
        return (Graph)getSource();
    }
    
}
