/*
 * Holds the drawing state of a node: the box that Graph also hands to layout code, fill and line
 * colours, and the labels and ports it owns. Graph.setNodeGraphics fills in graph and node, and
 * addLabel and addPort set each item's owner to this object. Painting fills the box, outlines it
 * and then draws the labels. refreshLayout re-measures the labels, and repaint goes through the
 * graph.
 */
package app.table;

import app.graph.Node2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The graphics of a node: box, colours, labels and ports.
 */
public class ElementData {

    static final Color EMPHASIS = new Color(0x3366cc);

    /**
     * Defaults to 30 by 30 at the origin. Graph.box returns this same object rather than a copy,
     * so layout writes and setBounds both move the node.
     */
    final Rectangle2D.Double box = new Rectangle2D.Double(0, 0, 30, 30);
    /**
     * Both stay null until Graph.setNodeGraphics links this object; until then repaint does
     * nothing.
     */
    Graph graph;
    Node2 node;
    private Color fillColor = new Color(0xffcc00);
    private Color lineColor = Color.black;
    private final List<NodeLabel> labels = new ArrayList<>();
    private final List<Port> ports = new ArrayList<>();

    public void getBounds(Rectangle2D r) {
        r.setRect(box);
    }

    public void setBounds(double x, double y, double width, double height) {
        box.setRect(x, y, width, height);
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public int labelCount() {
        return labels.size();
    }

    public NodeLabel getLabel(int i) {
        return labels.get(i);
    }

    /**
     * Setting the owner first lets the label find its node when it is measured and painted.
     */
    public void addLabel(NodeLabel label) {
        label.owner = this;
        labels.add(label);
    }

    public void addPort(Port port) {
        port.owner = this;
        ports.add(port);
    }

    public int portCount() {
        return ports.size();
    }

    public Port getPort(int i) {
        return ports.get(i);
    }

    public void paint(Graphics2D g) {
        paint(g, lineColor, 1);
    }

    public void paintEmphasized(Graphics2D g) {
        paint(g, EMPHASIS, 3);
    }

    /**
     * A null fill colour skips the fill and a null border skips the outline. Labels are drawn last
     * so they sit on top of the box.
     */
    private void paint(Graphics2D g, Color border, float width) {
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fill(box);
        }
        if (border != null) {
            g.setColor(border);
            g.setStroke(new BasicStroke(width));
            g.draw(box);
        }
        for (NodeLabel l : labels) {
            l.paint(g);
        }
    }

    /**
     * Labels may depend on their text size, so each one is measured again after text or font
     * changes.
     */
    public void refreshLayout() {
        for (NodeLabel l : labels) {
            l.measure();
        }
    }

    /**
     * Graph.updateViews repaints only when no update is open, so a repaint inside beginUpdate and
     * endUpdate waits for the outermost end.
     */
    public void repaint() {
        if (graph != null) {
            graph.updateViews();
        }
    }
}
