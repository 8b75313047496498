package app.layout.router;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.RouterBase;
import app.layout.geometry.Offset;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Routes edges around the nodes they would cross, keeping the minimal distance from those nodes.
 * Only the edges accepted by the provider under ROUTER_KEY are routed, when one is registered.
 */
public class OrganicRouter implements Layouter {

	public static final Object ROUTER_KEY = "OrganicRouter.ROUTER_KEY";

	private static final double DEFAULT_DISTANCE = 10.0;
	private static final double EPS = 1e-6;

	private double minNodeDistance = DEFAULT_DISTANCE;
	private boolean useBends = true;
	private boolean routeAll;

	public double getDefaultDistance() {
		return DEFAULT_DISTANCE;
	}

	public void setMinNodeDistance(double minNodeDistance) {
		this.minNodeDistance = minNodeDistance;
	}

	public boolean usesBends() {
		return useBends;
	}

	public void setUseBends(boolean useBends) {
		this.useBends = useBends;
	}

	public boolean isRouteAllEdges() {
		return routeAll;
	}

	public void setRouteAll(boolean routeAll) {
		this.routeAll = routeAll;
	}

	/**
	 * The step that makes room for the routes: it moves the nodes apart to the minimal distance.
	 */
	public Layouter getNodeSeparator() {
		return new Offset(minNodeDistance);
	}

	public void doLayout(LayoutGraph graph) {
		Attribute accepted = graph.getDataProvider(ROUTER_KEY);
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			if (e.isSelfLoop() || accepted != null && !accepted.getBool(e)) {
				continue;
			}
			Point2D s = graph.getSourcePoint(e);
			Point2D t = graph.getTargetPoint(e);
			List<Rectangle2D> nodes = new ArrayList<>();
			List<Rectangle2D> obstacles = new ArrayList<>();
			for (NodeCursor n = graph.nodes(); n.valid(); n.next()) {
				if (n.node() != e.source() && n.node() != e.target()) {
					Rectangle2D box = box(graph, n.node(), 0);
					Rectangle2D grown = box(graph, n.node(), minNodeDistance);
					nodes.add(box);
					// Where an end lies too close to a node, only the node itself is kept clear.
					Rectangle2D kept = grown.contains(s) || grown.contains(t) ? box : grown;
					if (!kept.contains(s) && !kept.contains(t)) {
						obstacles.add(kept);
					}
				}
			}
			if (!routeAll && clear(RouterBase.path(graph, e), nodes)) {
				continue;
			}
			List<Point2D> bends = useBends ? route(s, t, obstacles)
					: clear(s, t, obstacles) ? List.of() : null;
			if (bends != null) {
				graph.setBends(e, bends);
			}
		}
	}

	private static Rectangle2D box(LayoutGraph g, Node2 n, double d) {
		return new Rectangle2D.Double(g.getX(n) - d, g.getY(n) - d, g.getWidth(n) + 2 * d, g.getHeight(n) + 2 * d);
	}

	/**
	 * The bends of a shortest path from s to t that enters no obstacle, through obstacle corners;
	 * null if there is none.
	 */
	private static List<Point2D> route(Point2D s, Point2D t, List<Rectangle2D> obstacles) {
		List<Point2D> points = new ArrayList<>();
		points.add(s);
		for (Rectangle2D r : obstacles) {
			for (int i = 0; i < 4; i++) {
				Point2D p = new Point2D.Double(i % 2 == 0 ? r.getMinX() : r.getMaxX(), i < 2 ? r.getMinY() : r.getMaxY());
				if (clear(p, p, obstacles)) {
					points.add(p);
				}
			}
		}
		points.add(t);
		int n = points.size();
		double[] dist = new double[n];
		int[] prev = new int[n];
		boolean[] done = new boolean[n];
		Arrays.fill(dist, Double.POSITIVE_INFINITY);
		dist[0] = 0;
		for (int u = 0; u >= 0 && u != n - 1; ) {
			done[u] = true;
			for (int v = 0; v < n; v++) {
				double d = dist[u] + points.get(u).distance(points.get(v));
				if (!done[v] && d < dist[v] && clear(points.get(u), points.get(v), obstacles)) {
					dist[v] = d;
					prev[v] = u;
				}
			}
			u = -1;
			for (int v = 0; v < n; v++) {
				if (!done[v] && dist[v] < Double.POSITIVE_INFINITY && (u < 0 || dist[v] < dist[u])) {
					u = v;
				}
			}
		}
		if (dist[n - 1] == Double.POSITIVE_INFINITY) {
			return null;
		}
		LinkedList<Point2D> bends = new LinkedList<>();
		for (int v = prev[n - 1]; v != 0; v = prev[v]) {
			bends.addFirst(points.get(v));
		}
		return bends;
	}

	private static boolean clear(List<Point2D> path, List<Rectangle2D> boxes) {
		for (int i = 1; i < path.size(); i++) {
			if (!clear(path.get(i - 1), path.get(i), boxes)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the segment from a to b stays out of the inside of every box.
	 */
	private static boolean clear(Point2D a, Point2D b, List<Rectangle2D> boxes) {
		for (Rectangle2D r : boxes) {
			if (new Rectangle2D.Double(r.getX() + EPS, r.getY() + EPS, r.getWidth() - 2 * EPS, r.getHeight() - 2 * EPS)
					.intersectsLine(a.getX(), a.getY(), b.getX(), b.getY())) {
				return false;
			}
		}
		return true;
	}
}
