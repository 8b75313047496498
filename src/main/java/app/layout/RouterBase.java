package app.layout;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes the edges accepted by the provider under its key (all without one) orthogonally.
 */
public abstract class RouterBase implements Layouter {

	private Object key;
	private boolean gridRouting;
	private double edgeCrossingCost = 5;
	protected double minimumDistance = 10;
	protected double gridSpacing = 20;
	// of the edges routed so far and of those left alone
	protected List<Line2D> segments;
	protected List<Rectangle2D> boxes;
	// the lines at the minimum distance beside the nodes
	protected List<Double> xs, ys;
	// the side where each edge group meets its node, as the first routed edge of the group does
	private final Map<List<Object>, Byte> groupSides = new HashMap<>();

	protected abstract List<Point2D> findPath(LayoutGraph graph, Edge edge);

	public void setKey(Object key) {
		this.key = key;
	}

	public boolean isActivateGridRouting() {
		return gridRouting;
	}

	public void setActivateGridRouting(boolean gridRouting) {
		this.gridRouting = gridRouting;
	}

	public double getEdgeCrossingCost() {
		return edgeCrossingCost;
	}

	public void setEdgeCrossingCost(double edgeCrossingCost) {
		this.edgeCrossingCost = edgeCrossingCost;
	}

	public void doLayout(LayoutGraph graph) {
		Attribute scope = graph.getDataProvider(key);
		segments = new ArrayList<>();
		boxes = new ArrayList<>();
		xs = new ArrayList<>();
		ys = new ArrayList<>();
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			Rectangle2D r = box(graph, c.node());
			boxes.add(r);
			xs.addAll(List.of(snap(r.getMinX() - minimumDistance, -1), snap(r.getMaxX() + minimumDistance, 1)));
			ys.addAll(List.of(snap(r.getMinY() - minimumDistance, -1), snap(r.getMaxY() + minimumDistance, 1)));
		}
		groupSides.clear();
		List<Edge> routed = new ArrayList<>();
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			if (scope == null || scope.getBool(c.edge())) {
				routed.add(c.edge());
			} else {
				segments.addAll(lines(path(graph, c.edge())));
			}
		}
		for (Edge e : routed) {
			List<Point2D> p = e.isSelfLoop() ? loop(box(graph, e.source())) : findPath(graph, e);
			setPath(graph, e, p);
			segments.addAll(lines(p));
			for (boolean source : new boolean[] {true, false}) {
				List<Object> group = group(graph, e, source);
				if (group != null && !e.isSelfLoop()) {
					groupSides.putIfAbsent(group, source ? sideOf(p.get(0), p.get(1)) : sideOf(p.get(p.size() - 1), p.get(p.size() - 2)));
				}
			}
		}
	}

	// the side of the edge's source or target node where its end must lie: that of the other edges
	// of its group there, else that of its port constraint
	protected byte side(LayoutGraph graph, Edge e, boolean source) {
		Byte side = groupSides.get(group(graph, e, source));
		return side != null ? side : portSide(graph, e, source);
	}

	// the side of the port constraint stored for the edge's source or target end; ANY without one
	public static byte portSide(LayoutGraph graph, Edge e, boolean source) {
		Attribute ports = graph.getDataProvider(source ? AttributeKeys.SOURCE_PORT_CONSTRAINT_KEY : AttributeKeys.TARGET_PORT_CONSTRAINT_KEY);
		Object port = ports == null ? null : ports.get(e);
		return port instanceof PortSideFlags ? ((PortSideFlags) port).getSide() : PortSideFlags.ANY;
	}

	// the edge group stored for the edge's source or target end: node, end and group value; null without one
	public static List<Object> group(LayoutGraph graph, Edge e, boolean source) {
		Attribute groups = graph.getDataProvider(source ? AttributeKeys.SOURCE_GROUPS : AttributeKeys.TARGET_GROUPS);
		Object group = groups == null ? null : groups.get(e);
		return group == null ? null : List.of(source ? e.source() : e.target(), source, group);
	}

	// the side of a node that the step from p to q leaves it by
	protected static byte sideOf(Point2D p, Point2D q) {
		return q.getY() < p.getY() ? PortSideFlags.NORTH : q.getY() > p.getY() ? PortSideFlags.SOUTH
				: q.getX() > p.getX() ? PortSideFlags.EAST : PortSideFlags.WEST;
	}

	// whether the step from p to q, where p lies on b, leaves b by the side (ANY: by any side)
	protected static boolean leaves(Rectangle2D b, Point2D p, Point2D q, byte side) {
		return side == PortSideFlags.ANY || b.outcode(p) != 0 || sideOf(p, q) == side;
	}

	// source point, bends, target point
	public static List<Point2D> path(LayoutGraph graph, Edge e) {
		List<Point2D> p = graph.getBends(e);
		p.add(0, graph.getSourcePoint(e));
		p.add(graph.getTargetPoint(e));
		return p;
	}

	public static void setPath(LayoutGraph graph, Edge e, List<Point2D> p) {
		graph.setSourcePoint(e, p.get(0));
		graph.setTargetPoint(e, p.get(p.size() - 1));
		graph.setBends(e, p.subList(1, p.size() - 1));
	}

	public static List<Line2D> lines(List<Point2D> p) {
		List<Line2D> lines = new ArrayList<>();
		for (int i = 1; i < p.size(); i++) {
			lines.add(new Line2D.Double(p.get(i - 1), p.get(i)));
		}
		return lines;
	}

	// drops the points of an orthogonal path that lie in line with both neighbours
	public static void straighten(List<Point2D> p) {
		for (int i = p.size() - 2; i > 0; i--) {
			Point2D a = p.get(i - 1), b = p.get(i), c = p.get(i + 1);
			if (a.getX() == b.getX() && b.getX() == c.getX() || a.getY() == b.getY() && b.getY() == c.getY()) {
				p.remove(i);
			}
		}
	}

	private List<Point2D> loop(Rectangle2D b) {
		Point2D c = centre(b);
		double x = snap(b.getMaxX() + minimumDistance, 1), y = snap(b.getMinY() - minimumDistance, -1);
		return points(c.getX(), b.getMinY(), c.getX(), y, x, y, x, c.getY(), b.getMaxX(), c.getY());
	}

	public static Rectangle2D box(LayoutGraph graph, Node2 n) {
		return new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n));
	}

	protected static List<Point2D> points(double... xy) {
		List<Point2D> p = new ArrayList<>();
		for (int i = 0; i < xy.length; i += 2) {
			p.add(new Point2D.Double(xy[i], xy[i + 1]));
		}
		return p;
	}

	// v on the grid when grid routing is on: rounded (0), down (-1) or up (1)
	protected double snap(double v, int dir) {
		double g = v / gridSpacing;
		return !gridRouting ? v : gridSpacing * (dir < 0 ? Math.floor(g) : dir > 0 ? Math.ceil(g) : Math.rint(g));
	}

	protected double inside(double v, double lo, double hi) {
		double s = snap(v, 0);
		return s > lo && s < hi ? s : v;
	}

	protected Point2D centre(Rectangle2D b) {
		return new Point2D.Double(inside(b.getCenterX(), b.getMinX(), b.getMaxX()), inside(b.getCenterY(), b.getMinY(), b.getMaxY()));
	}

	// p without needless points, cut where it leaves s and enters t; null if it never does
	protected static List<Point2D> clip(List<Point2D> p, Rectangle2D s, Rectangle2D t) {
		straighten(p);
		p = cut(p, s);
		if (p != null) {
			Collections.reverse(p);
			p = cut(p, t);
		}
		if (p != null) {
			Collections.reverse(p);
		}
		return p;
	}

	private static List<Point2D> cut(List<Point2D> p, Rectangle2D b) {
		for (int i = 1; i < p.size(); i++) {
			Point2D q = p.get(i), o = p.get(i - 1);
			if (q.getX() < b.getMinX() || q.getX() > b.getMaxX() || q.getY() < b.getMinY() || q.getY() > b.getMaxY()) {
				double x = q.getX() == o.getX() ? o.getX() : q.getX() > o.getX() ? b.getMaxX() : b.getMinX();
				double y = q.getY() == o.getY() ? o.getY() : q.getY() > o.getY() ? b.getMaxY() : b.getMinY();
				List<Point2D> r = new ArrayList<>(p.subList(i, p.size()));
				r.add(0, new Point2D.Double(x, y));
				return r;
			}
		}
		return null;
	}

	protected static boolean crosses(Line2D l, Rectangle2D b) {
		return Math.min(l.getX1(), l.getX2()) < b.getMaxX() && Math.max(l.getX1(), l.getX2()) > b.getMinX()
				&& Math.min(l.getY1(), l.getY2()) < b.getMaxY() && Math.max(l.getY1(), l.getY2()) > b.getMinY();
	}

	// whether l comes closer to b than the minimum distance
	protected boolean near(Line2D l, Rectangle2D b) {
		return crosses(l, new Rectangle2D.Double(b.getX() - minimumDistance, b.getY() - minimumDistance,
				b.getWidth() + 2 * minimumDistance, b.getHeight() + 2 * minimumDistance));
	}

	protected int crossings(Line2D l) {
		int n = 0;
		for (Line2D m : segments) {
			n += l.relativeCCW(m.getP1()) * l.relativeCCW(m.getP2()) < 0 && m.relativeCCW(l.getP1()) * m.relativeCCW(l.getP2()) < 0 ? 1 : 0;
		}
		return n;
	}
}
