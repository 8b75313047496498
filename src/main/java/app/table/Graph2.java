/*
 * A Swing component that paints one Graph. It derives an origin and a preferred size from the
 * graph bounds with a 20 unit margin, then translates painting by that origin. paintGraph draws
 * the background, then the items through the painter, then, while selection is enabled, the
 * emphasized pass. Nodes are layered by their depth in the HierarchyManager.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;
import app.table.hierarchy.HierarchyManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The view of a {@link Graph}: its background, then the graph painted by a {@link GraphPainter}
 * in the layers of the group hierarchy, then the selection emphasized.
 */
public class Graph2 extends JComponent {

    /**
     * A node's layer is its group depth, or 0 without a HierarchyManager. An edge takes the deeper
     * of its two ends, so depths 1 and 3 give 3.
     */
    private static final LayeringStrategy DEPTH = new LayeringStrategy() {
        public int layerOf(Graph graph, Node2 node) {
            HierarchyManager h = HierarchyManager.of(graph);
            return h == null ? 0 : h.getDepth(node);
        }

        public int layerOf(Graph graph, Edge edge) {
            return Math.max(layerOf(graph, edge.source()), layerOf(graph, edge.target()));
        }
    };

    private final Graph graph;
    /**
     * GraphPainter gets a collector layered by depth and a DefaultItemCollector whose fixed filter
     * 4 | 16 narrows every list it returns.
     */
    private final Painter painter = new GraphPainter(new LayeredItemCollector(DEPTH), new DefaultItemCollector(4 | 16));
    private final RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private final Map<Object, Object> settings = new HashMap<>();
    /**
     * Without a colour of its own, BackgroundFill uses this component's background, which the
     * constructor sets to white.
     */
    private GraphBackground graphBackground = new BackgroundFill(this);
    private boolean selectionEnabled = true;

    public Graph2(Graph graph) {
        this.graph = graph;
        setBackground(Color.white);
    }

    public Graph getGraph() {
        return graph;
    }

    public Component getComponent() {
        return this;
    }

    public GraphBackground getGraphBackground() {
        return graphBackground;
    }

    public void setGraphBackground(GraphBackground graphBackground) {
        this.graphBackground = graphBackground;
    }

    public RenderingHints getHints() {
        return hints;
    }

    public Map<Object, Object> getSettings() {
        return settings;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public Dimension getPreferredSize() {
        Rectangle r = graph.getBounds();
        Point o = getOrigin();
        // The size reaches from the origin to the far edge of the graph plus a 20 margin. For
        // example, bounds 10, 10, 100, 50 give origin 0, 0 and a size of 130 by 80.
        return new Dimension(Math.max(0, r.x + r.width) - o.x + 20, Math.max(0, r.y + r.height) - o.y + 20);
    }

    /**
     * The graph point at the view's top left corner: 0, 0 unless the graph reaches further up or left.
     */
    public Point getOrigin() {
        Rectangle r = graph.getBounds();
        // Keeps a 20 margin above and left of the graph. For example, bounds at x 50 give min(0,
        // 30) = 0, while x 5 gives -15.
        return new Point(Math.min(0, r.x - 20), Math.min(0, r.y - 20));
    }

    protected void paintComponent(Graphics g) {
        // Paints on a copy of the Graphics, so the translation and hints do not leak into the rest
        // of Swing's painting; the copy is disposed afterwards.
        Graphics2D g2 = (Graphics2D)g.create();
        Point o = getOrigin();
        // Shifts the drawing so that the graph point at the origin lands at the component's top
        // left corner.
        g2.translate(-o.x, -o.y);
        paintGraph(g2);
        g2.dispose();
    }

    public void paintGraph(Graphics2D g) {
        g.addRenderingHints(hints);
        // The background covers the clip when one is set, else the whole graph bounds.
        Rectangle clip = g.getClipBounds();
        if (graphBackground != null) {
            graphBackground.paint(g, clip != null ? clip : graph.getBounds());
        }
        painter.paint(g, graph);
        // The emphasis is painted after the graph so that selected items draw on top.
        if (selectionEnabled) {
            painter.paintEmphasized(g, graph);
        }
    }
}
