package app.layout;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes edges that join the same two nodes beside one master edge of their group, which keeps
 * its path. Nodes do not move.
 */
public class ParallelEdgeSettings implements Layouter {

	/** Edges to move (a provider of booleans); all edges when absent. */
	public static final Object AFFECTED_EDGES_KEY = "PARALLEL_AFFECTED_EDGES";
	/** Edges preferred as master of their group. */
	public static final Object MASTER_EDGES_KEY = "PARALLEL_MASTER_EDGES";

	private boolean optimizationEnabled;
	private boolean considerEdgeDirection;
	private boolean adaptiveLineDistance = true;
	private double lineDistance = 10;
	private boolean joinEnds;
	private double joinDistance = 20;

	public void setOptimizationEnabled(boolean enabled) {
		optimizationEnabled = enabled;
	}

	public boolean isConsiderEdgeDirection() {
		return considerEdgeDirection;
	}

	public void setConsiderEdgeDirection(boolean consider) {
		considerEdgeDirection = consider;
	}

	public boolean isAdaptiveLineDistance() {
		return adaptiveLineDistance;
	}

	public void setAdaptiveLineDistance(boolean adaptive) {
		adaptiveLineDistance = adaptive;
	}

	public double getLineDistance() {
		return lineDistance;
	}

	public void setLineDistance(double distance) {
		lineDistance = distance;
	}

	public boolean isJoinEnds() {
		return joinEnds;
	}

	public void setJoinEnds(boolean join) {
		joinEnds = join;
	}

	public double getJoinDistance() {
		return joinDistance;
	}

	public void setJoinDistance(double distance) {
		joinDistance = distance;
	}

	public void doLayout(LayoutGraph graph) {
		Map<List<Node2>, List<Edge>> groups = new LinkedHashMap<>();
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			Node2 s = e.source(), t = e.target();
			if (!e.isSelfLoop()) {
				boolean swap = !considerEdgeDirection && s.index() > t.index();
				groups.computeIfAbsent(swap ? List.of(t, s) : List.of(s, t), k -> new ArrayList<>()).add(e);
			}
		}
		Attribute affected = graph.getDataProvider(AFFECTED_EDGES_KEY);
		Attribute masters = graph.getDataProvider(MASTER_EDGES_KEY);
		for (List<Edge> group : groups.values()) {
			if (group.size() > 1) {
				route(graph, group, affected, masters);
			}
		}
	}

	private void route(LayoutGraph graph, List<Edge> group, Attribute affected, Attribute masters) {
		Edge master = masters != null ? first(group, masters, true) : null;
		if (master == null && affected != null) {
			master = first(group, affected, false);
		}
		if (master == null) {
			master = group.get(0);
		}
		List<Point2D> p = RouterBase.path(graph, master);
		for (int i = p.size() - 1; i > 0; i--) {
			if (p.get(i).distance(p.get(i - 1)) < 1e-6) {
				p.remove(i);
			}
		}
		if (p.size() < 2) {
			return;
		}
		Node2 s = master.source(), t = master.target();
		double d = lineDistance;
		if (adaptiveLineDistance) {
			double size = Math.min(Math.min(graph.getWidth(s), graph.getHeight(s)), Math.min(graph.getWidth(t), graph.getHeight(t)));
			d = Math.min(d, size / group.size());
		}
		int k = 0;
		for (Edge e : group) {
			if (e != master && (affected == null || affected.getBool(e))) {
				List<Point2D> q = path(graph, p, s, t, d * (k / 2 + 1) * (k % 2 == 0 ? 1 : -1));
				k++;
				if (e.source() != s) {
					Collections.reverse(q);
				}
				RouterBase.setPath(graph, e, q);
			}
		}
	}

	private static Edge first(List<Edge> group, Attribute provider, boolean value) {
		for (Edge e : group) {
			if (provider.getBool(e) == value) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The master path p moved sideways by o, its corners mitred; with joined ends it starts and
	 * ends at the master's ends and leaves the master near each node.
	 */
	private List<Point2D> path(LayoutGraph graph, List<Point2D> p, Node2 s, Node2 t, double o) {
		int n = p.size() - 1;
		List<Point2D> q = end(graph, s, p.get(0), p.get(1), o), r = end(graph, t, p.get(n), p.get(n - 1), -o);
		q.addAll(corners(p, o));
		Collections.reverse(r);
		q.addAll(r);
		return q;
	}

	/**
	 * The first points from the master's end p towards r: p moved by o, or with joined ends p, the
	 * common point and the point where the path leaves the master.
	 */
	private List<Point2D> end(LayoutGraph graph, Node2 node, Point2D p, Point2D r, double o) {
		if (!joinEnds) {
			return new ArrayList<>(List.of(at(p, r, 0, o)));
		}
		double a = join(graph, node, p, r);
		return new ArrayList<>(List.of(p, at(p, r, a, 0), at(p, r, Math.min(a + Math.abs(o), p.distance(r) / 2), o)));
	}

	/**
	 * The distance along the master from its end p to the common point: the join distance past
	 * the border of the node's box, at most a third of the segment.
	 */
	private double join(LayoutGraph graph, Node2 node, Point2D p, Point2D r) {
		Rectangle2D box = RouterBase.box(graph, node);
		double len = p.distance(r), ux = (r.getX() - p.getX()) / len, uy = (r.getY() - p.getY()) / len, out = 0;
		if (box.contains(p)) {
			out = Math.min(ux == 0 ? len : ((ux > 0 ? box.getMaxX() : box.getMinX()) - p.getX()) / ux,
					uy == 0 ? len : ((uy > 0 ? box.getMaxY() : box.getMinY()) - p.getY()) / uy);
		}
		return Math.min(out + joinDistance, len / 3);
	}

	private static List<Point2D> corners(List<Point2D> p, double o) {
		List<Point2D> q = new ArrayList<>();
		for (int i = 1; i < p.size() - 1; i++) {
			Point2D a = at(p.get(i - 1), p.get(i), 0, 1), b = at(p.get(i), p.get(i + 1), 0, 1);
			double ax = a.getX() - p.get(i - 1).getX(), ay = a.getY() - p.get(i - 1).getY();
			double mx = ax + b.getX() - p.get(i).getX(), my = ay + b.getY() - p.get(i).getY();
			double dot = mx * ax + my * ay;
			if (dot < 1e-6) {
				mx = ax;
				my = ay;
				dot = 1;
			}
			q.add(new Point2D.Double(p.get(i).getX() + mx * o / dot, p.get(i).getY() + my * o / dot));
		}
		return q;
	}

	/**
	 * The point at distance along from p towards r, moved by o to the left of that direction.
	 */
	private static Point2D at(Point2D p, Point2D r, double along, double o) {
		double len = p.distance(r), ux = (r.getX() - p.getX()) / len, uy = (r.getY() - p.getY()) / len;
		return new Point2D.Double(p.getX() + ux * along - uy * o, p.getY() + uy * along + ux * o);
	}
}
