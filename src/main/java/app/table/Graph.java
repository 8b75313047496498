/*
 * Extends LayoutGraph with a graphics object for each node and edge, a selection set, a nesting
 * counter for updates and one optional view. createNode and createEdge attach default graphics,
 * and clear drops the graphics and the selection entry with the element, so both maps follow the
 * live graph. The protected box, bendList and endOffset give layout code the graphics' own
 * geometry objects, so layout results land directly in what is painted. beginUpdate and endUpdate
 * must be paired, because repaints wait until the outermost endUpdate.
 */
package app.table;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.layout.LayoutGraph;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graph the editor shows: node and edge graphics, selection, updates, and its current view.
 */
public class Graph extends LayoutGraph implements ViewProvider {

    /**
     * Entries exist for elements made through createNode and createEdge. For any other element the
     * lookups return null, and the label and geometry methods then throw a NullPointerException.
     */
    private final Map<Node2, ElementData> nodeGraphics = new HashMap<>();
    private final Map<Edge, GraphObject> edgeGraphics = new HashMap<>();
    /**
     * Holds nodes and edges together; setSelected accepts any object, but restore later drops
     * whatever has no graphics.
     */
    private final Set<Object> selection = new HashSet<>();
    private Graph2 view;
    /**
     * The nesting depth of beginUpdate calls; updateViews repaints only while it is 0.
     */
    private int updates;
    /**
     * Set by element creation, removal and each outermost endUpdate; only close clears it.
     */
    private boolean modified;

    public Node2 createNode() {
        Node2 n = super.createNode();
        setNodeGraphics(n, new GenericNodeRealizer());
        modified = true;
        return n;
    }

    public Edge createEdge(Node2 source, Node2 target) {
        Edge e = super.createEdge(source, target);
        setEdgeGraphics(e, new GraphObject());
        modified = true;
        return e;
    }

    /**
     * Removes the element's graphics from whichever map holds them and deselects the element, so
     * getBounds, painting and restore ignore it afterwards.
     */
    protected void clear(Object removed) {
        super.clear(removed);
        nodeGraphics.remove(removed);
        edgeGraphics.remove(removed);
        selection.remove(removed);
        modified = true;
    }

    public ElementData getNodeGraphics(Node2 n) {
        return nodeGraphics.get(n);
    }

    /**
     * Links the graphics back to this graph and node so that repaint and painting can reach them.
     * Replacing the graphics leaves the old object still pointing here.
     */
    public void setNodeGraphics(Node2 n, ElementData graphics) {
        graphics.graph = this;
        graphics.node = n;
        nodeGraphics.put(n, graphics);
    }

    public GraphObject getEdgeGraphics(Edge e) {
        return edgeGraphics.get(e);
    }

    public void setEdgeGraphics(Edge e, GraphObject graphics) {
        graphics.graph = this;
        graphics.edge = e;
        edgeGraphics.put(e, graphics);
    }

    /**
     * Returns the live box, not a copy, so a layout that writes it moves the painted node.
     */
    protected Rectangle2D.Double box(Node2 n) {
        return nodeGraphics.get(n).box;
    }

    protected List<Point2D.Double> bendList(Edge e) {
        return edgeGraphics.get(e).bends;
    }

    protected Point2D.Double endOffset(Edge e, boolean source) {
        return source ? edgeGraphics.get(e).sourceOffset : edgeGraphics.get(e).targetOffset;
    }

    /**
     * Only the first label counts as the text; the result is null when the node has no labels.
     */
    public String getLabelText(Node2 n) {
        ElementData g = nodeGraphics.get(n);
        return g.labelCount() == 0 ? null : g.getLabel(0).getText();
    }

    /**
     * Creates the first label if there is none, else renames it; any further labels are untouched.
     */
    public void setLabelText(Node2 n, String text) {
        ElementData g = nodeGraphics.get(n);
        if (g.labelCount() == 0) {
            g.addLabel(new NodeLabel(text));
        } else {
            g.getLabel(0).setText(text);
        }
    }

    public String getLabelText(Edge e) {
        GraphObject g = edgeGraphics.get(e);
        return g.labelCount() == 0 ? null : g.getLabel(0).getText();
    }

    public void setLabelText(Edge e, String text) {
        GraphObject g = edgeGraphics.get(e);
        if (g.labelCount() == 0) {
            g.addLabel(new EdgeLabelBase(text));
        } else {
            g.getLabel(0).setText(text);
        }
    }

    public boolean isNodeSelected(Node2 n) {
        return selection.contains(n);
    }

    public boolean isEdgeSelected(Edge e) {
        return selection.contains(e);
    }

    /**
     * Selects or deselects a node or an edge.
     */
    public void setSelected(Object item, boolean selected) {
        if (selected) {
            selection.add(item);
        } else {
            selection.remove(item);
        }
    }

    public void clearSelection() {
        selection.clear();
    }

    /**
     * Walks the edges in graph order and keeps the selected ones, so the cursor follows graph
     * order rather than the order of selection.
     */
    public Cursor selectedEdges() {
        List<Edge> list = new ArrayList<>();
        for (Cursor c = edges(); c.valid(); c.next()) {
            if (selection.contains(c.edge())) {
                list.add(c.edge());
            }
        }
        return cursor(list);
    }

    /**
     * The box around all nodes, edges and labels; empty for an empty graph.
     */
    public Rectangle getBounds() {
        // r stays null until some box is added. union treats null on either side as absent, so
        // labels with no box yet are skipped.
        Rectangle2D r = null;
        for (ElementData g : nodeGraphics.values()) {
            r = union(r, g.box);
            for (int i = 0; i < g.labelCount(); i++) {
                r = union(r, g.getLabel(i).getBox());
            }
        }
        for (GraphObject g : edgeGraphics.values()) {
            // Each line point, clipped ends included, joins as a zero-size rectangle; for example,
            // points (0,0) and (10,5) alone give a 10 by 5 box.
            for (Point2D p : g.points()) {
                r = union(r, new Rectangle2D.Double(p.getX(), p.getY(), 0, 0));
            }
            for (int i = 0; i < g.labelCount(); i++) {
                r = union(r, g.getLabel(i).getBox());
            }
        }
        // With no nodes and no edges r is still null, which gives an empty Rectangle at 0, 0;
        // otherwise getBounds rounds outward to whole numbers.
        return r == null ? new Rectangle() : r.getBounds();
    }

    private static Rectangle2D union(Rectangle2D r, Rectangle2D add) {
        return r == null ? add : add == null ? r : r.createUnion(add);
    }

    public void beginUpdate() {
        updates++;
    }

    /**
     * The view paints no more until the outermost update ends, as in every update.
     */
    public void suspendViews() {
    }

    /**
     * Ends a group of changes; the outermost resumes and repaints the view.
     */
    public void endUpdate() {
        // Extra endUpdate calls clamp the counter at 0. For example, begin, begin and end leaves 1
        // with no repaint, and the next end marks the graph modified and repaints. An unpaired end
        // also repaints.
        if (--updates <= 0) {
            updates = 0;
            modified = true;
            updateViews();
        }
    }

    public void updateViews() {
        // Skips the repaint while an update is open; the outermost endUpdate repaints once at the
        // end.
        if (view != null && updates == 0) {
            view.repaint();
        }
    }

    /**
     * The graph keeps no file of its own; formats are given theirs.
     */
    public URL getDefaultUrl() {
        return null;
    }

    /**
     * Only clears the modified flag; the graphics and the selection stay as they are.
     */
    public void close() {
        modified = false;
    }

    public boolean isModified() {
        return modified;
    }

    public Graph2 getCurrentView() {
        return view;
    }

    /**
     * Stores the view that updateViews repaints and getCurrentView returns; the Graph2 constructor
     * does not set it.
     */
    public void setGraph2(Graph2 view) {
        this.view = view;
    }

    /**
     * Returns a copy, so later selection changes leave the snapshot as it was taken.
     */
    public Object getState() {
        return new HashSet<>(selection);
    }

    /**
     * Brings back the selection of a snapshot, without items removed since, and repaints.
     */
    public void restore(Object state) {
        // The state must be a Set, as getState returns, or the cast throws a ClassCastException.
        selection.clear();
        selection.addAll((Set<?>)state);
        // An item counts as still present while it has node or edge graphics, because clear
        // removes those together with the element.
        selection.removeIf(o -> !nodeGraphics.containsKey(o) && !edgeGraphics.containsKey(o));
        updateViews();
    }
}
