package app.table;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Paints the nodes and edges of a <code>Graph</code> that intersect the
 * clip area, in the order given by an <code>ItemCollector</code>.
 */
public class GraphPainter implements Painter {
    
    private ItemCollector nodeLayout;
    private ItemCollector edgeLayout;
    private Object userObject;
    
    public GraphPainter() {
        // Node and edge ordering get separate collector instances.
        this(new DefaultItemCollector(), new DefaultItemCollector());
    }
    
    public GraphPainter(final ItemCollector nodeLayout, final ItemCollector edgeLayout) {
        this.nodeLayout = nodeLayout;
        this.edgeLayout = edgeLayout;
    }
    
    /**
     * Returns the current node layer.
     */
    public ItemCollector getNodeLayout() {
        return nodeLayout;
    }
    
    /**
     * Sets the node layer.
     * @exception IllegalArgumentException If the new <code>nodeLayout</code> is null
     */
    public void setNodeLayout(final ItemCollector newNodeLayout) {
        if (newNodeLayout == null) {
            throw new IllegalArgumentException("null");
        }
        nodeLayout = newNodeLayout;
    }
    
    /**
     * Returns the current edge layer.
     */
    public ItemCollector getEdgeLayout() {
        return edgeLayout;
    }
    
    /**
     * Sets the edge layer.
     * @exception IllegalArgumentException If the new <code>edgeLayout</code> is null
     */
    public void setEdgeLayout(final ItemCollector newEdgeLayout) {
        if (newEdgeLayout == null) {
            throw new IllegalArgumentException("null");
        }
        edgeLayout = newEdgeLayout;
    }
    
    /**
     * Performs an emphasized painting operation in the specified graphics
     * context on the graph's nodes and edges.
     */
    public void paintEmphasized(final java.awt.Graphics2D g, final Graph graph) {
        paintItems(g, graph, new EmphasizedItemPainter(this));
    }
    
    /**
     * Performs a painting operation in the specified graphics context on the graph's
     * nodes and edges.
     */
    public void paint(final java.awt.Graphics2D g, final Graph graph) {
        paintItems(g, graph, new PlainItemPainter(this));
    }
    
    private void paintItems(final java.awt.Graphics2D g, final Graph graph, final ItemPainter painter) {
        // Without a clip, the whole graph bounds count as visible.
        Rectangle vp = g.getClipBounds();
        if (vp == null) {
            vp = graph.getBounds();
        }
        ItemCollector collector = painter.getCollector();
        
        // With a user object set, every item is tested and painted while holding the lock given by
        // getEdgeKey or getNodeKey. Without one, no locking is done.
        if (!hasUserObject()) {
            // avoid locking each item
            Iterator items = collector.itemIterator(graph, 3);
            while (items.hasNext()) {
                final Object item = items.next();
                if (item instanceof app.graph.Edge) {
                    final GraphObject edgeObject = graph.getEdgeGraphics((app.graph.Edge)item);
                    if (intersectsEdge(edgeObject, vp)) {
                        painter.paintEdge(g, edgeObject);
                    }
                }
                
                if (item instanceof app.graph.Node2) {
                    final ElementData elementData = graph.getNodeGraphics((app.graph.Node2)item);
                    if (intersectsNode(elementData, vp)) {
                        painter.paintNode(g, elementData);
                    }
                }
            }
            return;
        }
        
        Iterator items = collector.itemIterator(graph, 3);
        while (items.hasNext()) {
            Object item = items.next();
            if (item instanceof app.graph.Edge) {
                final app.graph.Edge edge = (app.graph.Edge)item;
                final GraphObject edgeObject = graph.getEdgeGraphics(edge);
                // The lock covers both the intersection test and the paint, so other code locking
                // on the same key cannot change the item in between.
                synchronized (getEdgeKey(edge)) {
                    if (intersectsEdge(edgeObject, vp)) {
                        painter.paintEdge(g, edgeObject);
                    }
                }
            }
            
            if (item instanceof app.graph.Node2) {
                final app.graph.Node2 node = (app.graph.Node2)item;
                final ElementData el = graph.getNodeGraphics(node);
                synchronized (getNodeKey(node)) {
                    if (intersectsNode(el, vp)) {
                        painter.paintNode(g, el);
                    }
                }
            }
        }
    }
    
    /**
     * Paints a graph object for a given graphics context.
     *
     * @param g the graphics where the edge is drawn upon.
     * @param edgeObject the edge data
     */
    protected void paintEdge(final java.awt.Graphics2D g, final GraphObject edgeObject) {
        edgeObject.paint(g);
    }
    
    /**
     * Paints the element data for a given graphics context.
     *
     * @param g the graphics where the node is drawn upon.
     * @param el the element model
     */
    protected void paintNode(final java.awt.Graphics2D g, final ElementData el) {
        el.paint(g);
    }
    
    /**
     * Paints a graph object emphasized for a given graphics context.
     *
     * @param g the graphics where the edge is drawn upon.
     * @param edgeObject the edge data
     */
    protected void paintEdgeEmphasis(final java.awt.Graphics2D g, final GraphObject edgeObject) {
        edgeObject.paintEmphasized(g);
    }
    
    /**
     * Paints the element data emphasized for a given graphics context.
     *
     * @param g the graphics where the node is drawn upon.
     * @param el the element model
     */
    protected void paintNodeEmphasis(final java.awt.Graphics2D g, final ElementData el) {
        el.paintEmphasized(g);
    }
    
    /**
     * Checks for a given visible area if the node explained by elData intersects the visible area.
     *
     * @param elData the element model
     * @param viewport the specified visible part of the graph
     */
    protected boolean intersectsNode(final ElementData elData, final Rectangle2D viewport) {
        final Rectangle2D.Double r2d = GeometryCache.getInstance().rect;
        // The shared rectangle is preset to an empty size so that bounds from a previous call are
        // never reused. Rectangle2D.intersects returns false for an empty rectangle.
        r2d.width = r2d.height = -1;
        elData.getBounds(r2d);
        return r2d.intersects(viewport.getX(),
                viewport.getY(),
                viewport.getWidth(),
                viewport.getHeight());
    }
    
    
    /**
     * Checks for a given visible area if the graph edge intersects the visible area.
     *
     * @param edgeObject the edge data
     * @param viewport the specified visible area of the graph
     */
    protected boolean intersectsEdge(final GraphObject edgeObject, final Rectangle2D viewport) {
        return edgeObject.intersects(viewport);
    }
    
    public Object getUserObject() {
        return userObject;
    }
    
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
    
    /**
     * Goes through getUserObject so that subclass overrides of it take effect.
     */
    protected boolean hasUserObject() {
        return getUserObject() != null;
    }
    
    /**
     * Returns the lock used while painting the given edge.
     */
    protected Object getEdgeKey(app.graph.Edge edge) {
        final Object o = getUserObject();
        // Without a user object, the edge itself serves as the lock.
        return o == null ? edge : o;
    }
    
    /**
     * Returns the lock used while painting the given node.
     */
    protected Object getNodeKey(app.graph.Node2 node) {
        final Object o = getUserObject();
        return o == null ? node : o;
    }
    
    
}
