/*
 * Holds the drawing state of an edge and derives its visible polyline. Graph.setEdgeGraphics sets
 * graph and edge, and the bend list and end offsets are the very objects Graph hands to layout
 * code, so layout edits show up here. points builds the line from the graph's end points and the
 * bends, clipping both ends to the node boxes. Painting, hit testing and label placement through
 * pointAt all use that line. The colour and line type are fixed.
 */
package app.table;

import app.graph.Edge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The graphics of an edge: bends, end offsets and ports, line and labels; no arrows. The line runs
 * from the border of the source box through the bends to the border of the target box.
 */
public class GraphObject {

    /**
     * Both stay null until Graph.setEdgeGraphics links this object; until then points is empty and
     * nothing is drawn.
     */
    Graph graph;
    Edge edge;
    /**
     * Graph.bendList returns this list itself, so layout code edits the bends in place.
     */
    final List<Point2D.Double> bends = new ArrayList<>();
    /**
     * Graph.endOffset returns these two points themselves, so layouts update them in place.
     */
    final Point2D.Double sourceOffset = new Point2D.Double();
    final Point2D.Double targetOffset = new Point2D.Double();
    Port sourcePort;
    Port targetPort;
    private final Color lineColor = Color.black;
    private final LineType lineType = LineType.LINE_1;
    private final List<EdgeLabelBase> labels = new ArrayList<>();

    public Arrow getSourceArrow() {
        return Arrow.NONE;
    }

    public Arrow getTargetArrow() {
        return Arrow.NONE;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public LineType getLineType() {
        return lineType;
    }

    public Port getSourcePort() {
        return sourcePort;
    }

    public Port getTargetPort() {
        return targetPort;
    }

    public int labelCount() {
        return labels.size();
    }

    public EdgeLabelBase getLabel(int i) {
        return labels.get(i);
    }

    public void addLabel(EdgeLabelBase label) {
        label.owner = this;
        labels.add(label);
    }

    public void paint(Graphics2D g) {
        paint(g, lineColor, lineType.getStroke());
    }

    public void paintEmphasized(Graphics2D g) {
        // The emphasis draws in the shared EMPHASIS colour, 2 wider than the normal stroke, so it
        // shows around the plain line.
        paint(g, ElementData.EMPHASIS, new BasicStroke(lineType.getStroke().getLineWidth() + 2));
    }

    private void paint(Graphics2D g, Color color, BasicStroke stroke) {
        List<Point2D> points = points();
        // Empty only when no graph is linked; a linked edge always has at least its two end
        // points.
        if (points.isEmpty()) {
            return;
        }
        Path2D.Double path = new Path2D.Double();
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        // The loop starts again at the first point, which adds a zero-length first segment but
        // does not change the drawn line.
        for (Point2D p : points) {
            path.lineTo(p.getX(), p.getY());
        }
        g.setColor(color);
        g.setStroke(stroke);
        g.draw(path);
        for (EdgeLabelBase l : labels) {
            l.paint(g);
        }
    }

    public boolean intersects(Rectangle2D r) {
        List<Point2D> points = points();
        // Each pair of consecutive points is tested as one segment; labels whose box is still null
        // are skipped.
        for (int i = 1; i < points.size(); i++) {
            if (new Line2D.Double(points.get(i - 1), points.get(i)).intersects(r)) {
                return true;
            }
        }
        for (EdgeLabelBase l : labels) {
            if (l.getBox() != null && l.getBox().intersects(r)) {
                return true;
            }
        }
        return false;
    }

    List<Point2D> points() {
        List<Point2D> points = new ArrayList<>();
        // Without a graph the list stays empty. Otherwise the source and target points from the
        // graph frame the bends.
        if (graph != null) {
            points.add(graph.getSourcePoint(edge));
            points.addAll(bends);
            points.add(graph.getTargetPoint(edge));
            int n = points.size();
            // The list always has at least two entries here, so index 1 and n - 2 exist. Each end
            // is clipped along its neighbouring segment; with no bends that is the straight line
            // between the two end points.
            points.set(0, clip(points.get(0), points.get(1), graph.box(edge.source())));
            points.set(n - 1, clip(points.get(n - 1), points.get(n - 2), graph.box(edge.target())));
        }
        return points;
    }

    /**
     * Where the line from p towards q leaves box; p itself if it lies outside.
     */
    private static Point2D clip(Point2D p, Point2D q, Rectangle2D box) {
        // A point outside its box stays as it is. t starts at 1, so the result never passes q. For
        // example, with p at (5,5) in box 0, 0, 10, 10 and q at (25,5): dx is 20, t is (10 - 5) /
        // 20 = 0.25, and the result is (10,5).
        if (!box.contains(p)) {
            return p;
        }
        double dx = q.getX() - p.getX();
        double dy = q.getY() - p.getY();
        double t = 1;
        if (dx != 0) {
            t = Math.min(t, ((dx > 0 ? box.getMaxX() : box.getMinX()) - p.getX()) / dx);
        }
        if (dy != 0) {
            t = Math.min(t, ((dy > 0 ? box.getMaxY() : box.getMinY()) - p.getY()) / dy);
        }
        return new Point2D.Double(p.getX() + t * dx, p.getY() + t * dy);
    }

    Point2D pointAt(double ratio) {
        // The first pass sums the length of every segment times ratio, which gives the distance to
        // travel; the second pass walks the segments until that distance falls within one. For
        // example, segments of 10 and 30 at ratio 0.5 give 20, which leaves 10 after the first
        // segment, so the point lies 10 into the second.
        List<Point2D> points = points();
        double rest = 0;
        for (int i = 1; i < points.size(); i++) {
            rest += points.get(i - 1).distance(points.get(i)) * ratio;
        }
        for (int i = 1; i < points.size(); i++) {
            Point2D a = points.get(i - 1);
            double d = a.distance(points.get(i));
            // Zero-length segments are passed over. If the distance runs past the end, as with a
            // ratio above 1, the last point is returned, and an empty line gives null.
            if (rest <= d && d > 0) {
                return new Point2D.Double(a.getX() + (points.get(i).getX() - a.getX()) * rest / d,
                        a.getY() + (points.get(i).getY() - a.getY()) * rest / d);
            }
            rest -= d;
        }
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }
}
