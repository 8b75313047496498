/*
 * Routes each in-scope edge by an A* search whose states pair a heading with a point on a lattice.
 * The lattice lines run along the borders of grown obstacles and through the ends of the first and
 * last segments. doLayout fills the shared obstacle list and route map, then calls route for each
 * edge. route calls search, and apply records each result, so later edges pay for crossing or
 * running beside it. search, relax, rest and cost share the queue, dist, prev and tp fields. The
 * obstacles, routes, group ports and graph are cleared when doLayout ends.
 */
package app.layout.router.polyline;

import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.Layouter;
import app.layout.PortSideFlags;
import app.layout.RouterBase;
import app.table.Graph;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * Routes edges orthogonally around nodes: a path search over the lines along the node borders
 * (at the minimal node-to-edge distance), its cost the length plus the penalties of bends and
 * crossings. Scope 0 routes all edges, 2 the selected edges, 4 the edges at selected nodes.
 */
public class OrthogonalRouter implements Layouter {

	// the length of one penalty point
	private static final double UNIT = 20;
	// directions and node sides: east, south, west, north
	private static final int[] DX = {1, 0, -1, 0};
	private static final int[] DY = {0, 1, 0, -1};
	/**
	 * Index k is both a heading and the node side whose outward normal is (DX[k], DY[k]); k and (k
	 * + 2) % 4 are opposite, which search uses to forbid reversals and to find the heading into a
	 * target side.
	 */
	private static final byte[] SIDES = {PortSideFlags.EAST, PortSideFlags.SOUTH, PortSideFlags.WEST, PortSideFlags.NORTH};

	/**
	 * The only descriptor read: every edge is routed with these settings.
	 */
	private final EdgeDescriptor defaultEdgeDescriptor = new EdgeDescriptor();
	/**
	 * Null leaves coordinates unsnapped in grow, port and snap.
	 */
	private Grid grid;
	/**
	 * 2 selects edges and 4 selects edges at selected nodes; any other value, 0 included, routes
	 * every edge.
	 */
	private byte scope;
	private double minimalNodeToEdgeDistance = 10;
	private boolean considerNodeLabels;
	private boolean considerEdgeLabels;
	private boolean reroutingEnabled;
	private boolean polylineRoutingEnabled;
	private double preferredPolylineSegmentLength = 30;
	/**
	 * Milliseconds since doLayout began; once this is passed, pass 0 falls back to simple routes
	 * and no rerouting happens. The default can never be exceeded.
	 */
	private long maximumDuration = Long.MAX_VALUE;

	/**
	 * Set only while doLayout runs; the helpers read the graph from here.
	 */
	private LayoutGraph graph;
	// the node boxes by node index, then the labels, all grown by the node-to-edge distance
	private final List<Rectangle2D> obstacles = new ArrayList<>();
	/**
	 * Holds the routes of edges not being routed, then each edge's route once it is routed; search
	 * pays for crossing or running beside them, and port keeps new ports away from their ends.
	 */
	private final Map<Edge, List<Line2D>> routes = new HashMap<>();
	// the port of each edge group, on its side, as the first routed edge of the group took it
	private final Map<List<Object>, Point2D[][]> groupPorts = new HashMap<>();
	/**
	 * Entries are {cost so far plus the estimate from rest, state, cost so far}; stale entries
	 * stay queued until they are polled and skipped.
	 */
	private final PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
	/**
	 * Holds one entry per state plus 4 for arriving at the target on each side; prev is -1 at the
	 * start states.
	 */
	private double[] dist;
	private int[] prev;
	// per target side: the port and the start of the last segment
	private Point2D[][] tp;

	public EdgeDescriptor getDefaultEdgeDescriptor() {
		return defaultEdgeDescriptor;
	}

	public Grid getGrid() {
		return grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public byte getScope() {
		return scope;
	}

	public void setScope(byte scope) {
		this.scope = scope;
	}

	public double getMinimalNodeToEdgeDistance() {
		return minimalNodeToEdgeDistance;
	}

	public void setMinimalNodeToEdgeDistance(double minimalNodeToEdgeDistance) {
		this.minimalNodeToEdgeDistance = minimalNodeToEdgeDistance;
	}

	public boolean isConsiderNodeLabels() {
		return considerNodeLabels;
	}

	public void setConsiderNodeLabels(boolean considerNodeLabels) {
		this.considerNodeLabels = considerNodeLabels;
	}

	public boolean isConsiderEdgeLabels() {
		return considerEdgeLabels;
	}

	public void setConsiderEdgeLabels(boolean considerEdgeLabels) {
		this.considerEdgeLabels = considerEdgeLabels;
	}

	public boolean isReroutingEnabled() {
		return reroutingEnabled;
	}

	public void setReroutingEnabled(boolean reroutingEnabled) {
		this.reroutingEnabled = reroutingEnabled;
	}

	public void setPolylineRoutingEnabled(boolean polylineRoutingEnabled) {
		this.polylineRoutingEnabled = polylineRoutingEnabled;
	}

	public double getPreferredPolylineSegmentLength() {
		return preferredPolylineSegmentLength;
	}

	public void setPreferredPolylineSegmentLength(double preferredPolylineSegmentLength) {
		this.preferredPolylineSegmentLength = preferredPolylineSegmentLength;
	}

	public void setMaximumDuration(long maximumDuration) {
		this.maximumDuration = maximumDuration;
	}

	public void doLayout(LayoutGraph graph) {
		long start = System.currentTimeMillis();
		this.graph = graph;
		Graph view = graph instanceof Graph ? (Graph) graph : null;
		// Node boxes go in first and in cursor order, because inside and free find a node's
		// obstacle by its index; labels follow.
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			obstacles.add(grow(box(c.node())));
		}
		List<Edge> edges = new ArrayList<>();
		// Edges in scope wait to be routed. The rest keep their current paths, which count as
		// routes for crossings and ports. With edge labels considered, their labels become
		// obstacles.
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			if (inScope(e)) {
				edges.add(e);
				continue;
			}
			routes.put(e, RouterBase.lines(RouterBase.path(graph, e)));
			for (int i = 0; view != null && considerEdgeLabels && i < view.getEdgeGraphics(e).labelCount(); i++) {
				obstacles.add(grow(view.getEdgeGraphics(e).getLabel(i).getBox()));
			}
		}
		for (NodeCursor c = graph.nodes(); view != null && considerNodeLabels && c.valid(); c.next()) {
			for (int i = 0; i < view.getNodeGraphics(c.node()).labelCount(); i++) {
				obstacles.add(grow(view.getNodeGraphics(c.node()).getLabel(i).getBox()));
			}
		}
		// With rerouting, a second pass routes again each edge that crosses other routes more than
		// once, now seeing every route from the first pass. Once the time limit is passed, pass 0
		// gives the remaining edges simple paths and pass 1 leaves them as they are.
		for (int pass = 0; pass < (reroutingEnabled ? 2 : 1); pass++) {
			for (Edge e : edges) {
				boolean late = System.currentTimeMillis() - start > maximumDuration;
				if (pass == 0 && late) {
					simple(e);
				} else if (!late && (pass == 0 || crossings(e) > 1)) {
					route(e);
				}
			}
		}
		// Cleared so a later doLayout starts from nothing; each search builds dist, prev and tp
		// anew.
		obstacles.clear();
		routes.clear();
		groupPorts.clear();
		this.graph = null;
	}

	/**
	 * Example: with scope 4, an edge is in scope when either end node is selected.
	 */
	private boolean inScope(Edge e) {
		return scope == 2 ? selected(LayoutKeys.SELECTED_EDGES, e) : scope != 4
				|| selected(LayoutKeys.SELECTED_NODES, e.source()) || selected(LayoutKeys.SELECTED_NODES, e.target());
	}

	/**
	 * A data provider under the key decides when one is registered; otherwise the graph's own
	 * selection decides if the graph is a Graph, and else nothing is selected.
	 */
	private boolean selected(Object key, Object item) {
		Attribute a = graph.getDataProvider(key);
		if (a != null) {
			return a.getBool(item);
		}
		return graph instanceof Graph && (item instanceof Edge ? ((Graph) graph).isEdgeSelected((Edge) item)
				: ((Graph) graph).isNodeSelected((Node2) item));
	}

	private void route(Edge e) {
		// The edge's old route goes first, so that it does not penalize its own new path and its
		// old ends do not block its ports.
		routes.remove(e);
		int mono = defaultEdgeDescriptor.getMonotonicRestriction();
		List<Point2D> path = search(e, mono);
		// A search that fails under the monotonic restriction is run again without it; only when
		// that fails too does the edge get the simple route.
		path = path == null && mono != 0 ? search(e, 0) : path;
		if (path == null) {
			simple(e);
		} else {
			apply(e, polylineRoutingEnabled ? cut(e, path) : path);
		}
	}

	// from centre to centre, with a bend outside the nodes where there is room for one
	private void simple(Edge e) {
		// Example: centres (0, 0) and (100, 50) give the bend (100, 0), which is dropped when it
		// lies in either end node.
		Point2D s = centre(e.source()), t = centre(e.target()), b = new Point2D.Double(t.getX(), s.getY());
		apply(e, box(e.source()).contains(b) || box(e.target()).contains(b) ? List.of(s, t) : List.of(s, b, t));
	}

	private void apply(Edge e, List<Point2D> path) {
		RouterBase.setPath(graph, e, path);
		routes.put(e, RouterBase.lines(path));
	}

	// states: (crossing of two lines, direction), from the first segment's end to the last's start
	private List<Point2D> search(Edge e, int mono) {
		EdgeDescriptor ed = defaultEdgeDescriptor;
		double d = minimalNodeToEdgeDistance, gap = ed.getMinimalEdgeToEdgeDistance();
		double bend = UNIT * ed.getPenaltySettings().getBendPenalty();
		Node2 s = e.source(), t = e.target();
		Point2D sc = centre(s), tc = centre(t);
		// Every obstacle border becomes a lattice line, so a step between neighbouring lines lies
		// either inside one obstacle or outside all of them, and cost only needs to test its
		// midpoint.
		TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>();
		for (Rectangle2D r : obstacles) {
			xs.addAll(List.of(r.getMinX(), r.getMaxX()));
			ys.addAll(List.of(r.getMinY(), r.getMaxY()));
		}
		// a loop leaves north and enters east
		Point2D[][] sp = new Point2D[4][];
		tp = new Point2D[4][];
		boolean[] ok = new boolean[4];
		// ok[k] forbids heading k when a restriction bit is set and k leads away from the target
		// along that axis; when the centres share that coordinate, the signum is 0 and both
		// headings on the axis are forbidden.
		for (int k = 0; k < 4; k++) {
			ok[k] = !((mono & 2) != 0 && DX[k] != 0 && DX[k] != Math.signum(tc.getX() - sc.getX())
					|| (mono & 1) != 0 && DY[k] != 0 && DY[k] != Math.signum(tc.getY() - sc.getY()));
		}
		// the ends on the sides of their port constraints, or at the ports of their groups
		byte ss = RouterBase.portSide(graph, e, true), ts = RouterBase.portSide(graph, e, false);
		Point2D[][] sg = groupPorts.get(RouterBase.group(graph, e, true)), tg = groupPorts.get(RouterBase.group(graph, e, false));
		// A target on side k is entered heading (k + 2) % 4, so that heading must be allowed. An
		// existing group port array fixes the side, since its other entries are null.
		for (int k = 0; k < 4; k++) {
			sp[k] = !ok[k] ? null : sg != null ? sg[k] : (ss == PortSideFlags.ANY ? s != t || k == 3 : SIDES[k] == ss)
					? port(s, k, tc, Math.max(ed.getMinimalFirstSegmentLength(), d), gap) : null;
			tp[k] = !ok[(k + 2) % 4] ? null : tg != null ? tg[k] : (ts == PortSideFlags.ANY ? s != t || k == 0 : SIDES[k] == ts)
					? port(t, k, sc, Math.max(ed.getMinimalLastSegmentLength(), d), gap) : null;
			// The segment ends become lattice lines too, so the binarySearch calls below always
			// find them.
			for (Point2D[] p : new Point2D[][]{sp[k], tp[k]}) {
				if (p != null) {
					xs.add(p[1].getX());
					ys.add(p[1].getY());
				}
			}
		}
		double[] x = xs.stream().mapToDouble(Double::doubleValue).toArray();
		double[] y = ys.stream().mapToDouble(Double::doubleValue).toArray();
		// A state's index is (i * y.length + j) * 4 + heading, and states n to n + 3 mean the
		// target was reached on side k. steps caches one cost per lattice edge, indexed by its
		// lower point times 2, plus 1 if vertical; an entry is NaN until computed and -1 when
		// blocked.
		int n = x.length * y.length * 4;
		dist = new double[n + 4];
		prev = new int[n + 4];
		double[] steps = new double[n / 2];
		Arrays.fill(dist, Double.MAX_VALUE);
		Arrays.fill(steps, Double.NaN);
		for (int k = 0; k < 4; k++) {
			// Each allowed source side starts at its segment end, heading away from the node,
			// having already paid that segment's length.
			if (sp[k] != null) {
				relax((Arrays.binarySearch(x, sp[k][1].getX()) * y.length + Arrays.binarySearch(y, sp[k][1].getY())) * 4 + k,
						sp[k][0].distance(sp[k][1]), -1, rest(sp[k][1].getX(), sp[k][1].getY()));
			}
		}
		while (!queue.isEmpty()) {
			double[] top = queue.poll();
			int st = (int) top[1];
			// A state polled with a cost above its best is a stale duplicate.
			if (top[2] > dist[st]) {
				continue;
			}
			// The first target state polled ends the search; the rest of the queue is dropped so
			// the next search starts empty.
			if (st >= n) {
				queue.clear();
				List<Point2D> path = new ArrayList<>(List.of(tp[st - n][0]));
				keep(e, false, tp, st - n);
				// Walks back through prev to the start state, whose prev is -1; st then holds that
				// state, whose heading is the source side.
				for (int v = prev[st]; v >= 0; st = v, v = prev[v]) {
					path.add(0, new Point2D.Double(x[v / 4 / y.length], y[v / 4 % y.length]));
				}
				path.add(0, sp[st % 4][0]);
				keep(e, true, sp, st % 4);
				RouterBase.straighten(path);
				return path;
			}
			int v = st / 4, dir = st % 4, i = v / y.length, j = v % y.length;
			for (int k = 0; k < 4; k++) {
				// This reaches a target segment end. Heading k would run away from the node, so it
				// is excluded, and heading straight in costs no bend. Example: side 0 (east) is
				// entered heading west (2).
				if (tp[k] != null && tp[k][1].equals(new Point2D.Double(x[i], y[j])) && dir != k) {
					relax(n + k, top[2] + (dir == (k + 2) % 4 ? 0 : bend) + tp[k][0].distance(tp[k][1]), st, 0);
				}
				int ni = i + DX[k], nj = j + DY[k], w = Math.min(v, ni * y.length + nj) * 2 + Math.abs(DY[k]);
				// No reversals, no forbidden headings and nothing beyond the outer lines.
				if (k == (dir + 2) % 4 || !ok[k] || ni < 0 || nj < 0 || ni >= x.length || nj >= y.length) {
					continue;
				}
				if (Double.isNaN(steps[w])) {
					steps[w] = cost(new Point2D.Double(x[Math.min(i, ni)], y[Math.min(j, nj)]),
							new Point2D.Double(x[Math.max(i, ni)], y[Math.max(j, nj)]), gap);
				}
				if (steps[w] >= 0) {
					// A turn adds the bend penalty; a penalty of 2 costs as much as 40 units of
					// length.
					relax((ni * y.length + nj) * 4 + k, top[2] + steps[w] + (k == dir ? 0 : bend), st, rest(x[ni], y[nj]));
				}
			}
		}
		return null;
	}

	// the port on the side for the group of the edge's end, unless the group has one
	private void keep(Edge e, boolean source, Point2D[][] ports, int side) {
		// Only the first routed edge of a group stores its port; later edges of the group find it
		// in groupPorts and may use only that side.
		List<Object> group = RouterBase.group(graph, e, source);
		if (group != null) {
			Point2D[][] p = new Point2D[4][];
			p[side] = ports[side];
			groupPorts.putIfAbsent(group, p);
		}
	}

	// rest: the least length still to go, which leads the search towards the target
	private void relax(int st, double cost, int from, double rest) {
		if (cost < dist[st]) {
			dist[st] = cost;
			prev[st] = from;
			queue.add(new double[]{cost + rest, st, cost});
		}
	}

	private double rest(double x, double y) {
		// Gives the Manhattan distance to the nearest target segment start. It reads the tp field,
		// so search sets tp before the first relax.
		double r = Double.MAX_VALUE;
		for (Point2D[] p : tp) {
			r = p == null ? r : Math.min(r, Math.abs(x - p[1].getX()) + Math.abs(y - p[1].getY()));
		}
		return r;
	}

	// a step between neighbouring lines; -1 through an obstacle
	private double cost(Point2D a, Point2D b, double gap) {
		double mx = (a.getX() + b.getX()) / 2, my = (a.getY() + b.getY()) / 2;
		// The comparison is strict, so steps along an obstacle border stay allowed.
		if (inside(mx, my, -1)) {
			return -1;
		}
		double cost = a.distance(b), cross = defaultEdgeDescriptor.getPenaltySettings().getEdgeCrossingPenalty();
		for (List<Line2D> ls : routes.values()) {
			for (Line2D l : ls) {
				// A crossing at the step's start point is skipped, so a crossing at a lattice
				// point is paid once, by the step that ends there.
				if (l.intersectsLine(a.getX(), a.getY(), b.getX(), b.getY()) && l.ptSegDist(a) > 0) {
					cost += UNIT * cross;
				}
				// along another edge closer than the edge-to-edge distance
				if ((a.getY() == b.getY() ? l.getY1() == l.getY2() : l.getX1() == l.getX2()) && l.ptSegDist(mx, my) < gap) {
					cost += UNIT * (1 + cross);
				}
			}
		}
		return cost;
	}

	// the port on the side, near the other end and apart from other ports, and the segment end
	private Point2D[] port(Node2 node, int side, Point2D other, double length, double gap) {
		Rectangle2D b = box(node);
		boolean h = DX[side] != 0;
		double cd = defaultEdgeDescriptor.getMinimalNodeCornerDistance();
		// Ports keep the corner distance from both ends of the side; on a side shorter than twice
		// that distance, hi equals lo and every port lands at lo.
		double lo = (h ? b.getMinY() : b.getMinX()) + cd, hi = Math.max(lo, (h ? b.getMaxY() : b.getMaxX()) - cd);
		double border = h ? (DX[side] > 0 ? b.getMaxX() : b.getMinX()) : (DY[side] > 0 ? b.getMaxY() : b.getMinY());
		// Example: an east side at x 100 with length 10 and no grid puts the segment end at x 110;
		// with a grid it moves outward to the next line.
		double out = snap(border + (DX[side] + DY[side]) * length, DX[side] + DY[side], h);
		// Candidates lie at least the edge-to-edge gap and one grid spacing apart, around the
		// other end's coordinate clamped to the side.
		double step = Math.max(gap, grid == null ? 1 : grid.getSpacing()), pref = Math.max(lo, Math.min(hi, h ? other.getY() : other.getX()));
		Point2D[] p = null;
		// Tries up to 16 candidates at offsets 0, -1, +1, -2, +2 and so on, in steps. A candidate
		// is rejected near another route's end, with its segment end in an obstacle, or with its
		// midpoint in an obstacle other than the node's own. The 16th candidate is kept even if
		// rejected.
		for (int i = 0; i < 16 && (p == null || used(p[0], step) || inside(p[1].getX(), p[1].getY(), -1)
				|| inside((p[0].getX() + p[1].getX()) / 2, (p[0].getY() + p[1].getY()) / 2, node.index())); i++) {
			double a = Math.max(lo, Math.min(hi, pref + (i % 2 == 0 ? i / 2 : -(i + 1) / 2) * step)), g = snap(a, 0, !h);
			// A grid line past hi or lo is replaced by the last line inside the range; if none
			// fits, the unsnapped value stays.
			g = g > hi ? snap(hi, -1, !h) : g < lo ? snap(lo, 1, !h) : g;
			a = g >= lo && g <= hi ? g : a;
			p = h ? new Point2D[]{new Point2D.Double(border, a), new Point2D.Double(out, a)}
					: new Point2D[]{new Point2D.Double(a, border), new Point2D.Double(a, out)};
		}
		return p;
	}

	// strictly inside an obstacle other than the one at index skip
	private boolean inside(double x, double y, int skip) {
		for (int i = 0; i < obstacles.size(); i++) {
			Rectangle2D r = obstacles.get(i);
			if (i != skip && x > r.getMinX() && x < r.getMaxX() && y > r.getMinY() && y < r.getMaxY()) {
				return true;
			}
		}
		return false;
	}

	private boolean used(Point2D p, double step) {
		for (List<Line2D> ls : routes.values()) {
			// Only the first and last points, the ports of the routes, count.
			if (ls.get(0).getP1().distance(p) < step || ls.get(ls.size() - 1).getP2().distance(p) < step) {
				return true;
			}
		}
		return false;
	}

	private List<Point2D> cut(Edge e, List<Point2D> p) {
		List<Point2D> out = new ArrayList<>(List.of(p.get(0)));
		int m = p.size() - 1;
		for (int i = 1; i < m; i++) {
			Point2D a = p.get(i - 1), c = p.get(i), b = p.get(i + 1);
			// Cutting a right angle at r from the corner gives a diagonal of r times the square
			// root of 2, so this r makes the diagonal the preferred length. Inner segments give up
			// at most half to each cut, and end segments keep their minimal length. Example: 30
			// gives r of about 21.2.
			double r = Math.min(preferredPolylineSegmentLength / Math.sqrt(2), Math.min(
					i == 1 ? a.distance(c) - defaultEdgeDescriptor.getMinimalFirstSegmentLength() : a.distance(c) / 2,
					i == m - 1 ? b.distance(c) - defaultEdgeDescriptor.getMinimalLastSegmentLength() : b.distance(c) / 2));
			Point2D u = toward(c, a, r), w = toward(c, b, r);
			if (r > 0 && free(e, new Line2D.Double(u, w))) {
				// When the previous cut ended where this one starts, the shared point is added
				// only once.
				out.addAll(u.equals(out.get(out.size() - 1)) ? List.of(w) : List.of(u, w));
			} else {
				out.add(c);
			}
		}
		out.add(p.get(m));
		return out;
	}

	// out of the grown obstacles, and of the edge's own nodes
	private boolean free(Edge e, Line2D l) {
		for (int i = 0; i < obstacles.size(); i++) {
			// The edge's own nodes count with their plain boxes, because its ends lie inside their
			// grown obstacles.
			Rectangle2D r = i == e.source().index() ? box(e.source()) : i == e.target().index() ? box(e.target()) : obstacles.get(i);
			// Shrunk by 1e-6 so that touching a border is not a crossing.
			if (new Rectangle2D.Double(r.getX() + 1e-6, r.getY() + 1e-6, r.getWidth() - 2e-6, r.getHeight() - 2e-6).intersectsLine(l)) {
				return false;
			}
		}
		return true;
	}

	private static Point2D toward(Point2D c, Point2D a, double r) {
		double l = c.distance(a);
		return new Point2D.Double(c.getX() + (a.getX() - c.getX()) * r / l, c.getY() + (a.getY() - c.getY()) * r / l);
	}

	private int crossings(Edge e) {
		int n = 0;
		for (Edge o : routes.keySet()) {
			for (Line2D l : routes.get(o)) {
				for (Line2D m : routes.get(e)) {
					// Counts each pair of intersecting segments, shared end points included.
					n += o != e && l.intersectsLine(m) ? 1 : 0;
				}
			}
		}
		return n;
	}

	private Rectangle2D box(Node2 n) {
		return RouterBase.box(graph, n);
	}

	private Point2D centre(Node2 n) {
		return new Point2D.Double(graph.getCenterX(n), graph.getCenterY(n));
	}

	private Rectangle2D grow(Rectangle2D r) {
		// Grown by the distance and widened outward to grid lines, so the borders lie on the grid.
		double d = minimalNodeToEdgeDistance, x = snap(r.getMinX() - d, -1, true), y = snap(r.getMinY() - d, -1, false);
		return new Rectangle2D.Double(x, y, snap(r.getMaxX() + d, 1, true) - x, snap(r.getMaxY() + d, 1, false) - y);
	}

	// the grid line at or beyond v in the direction (0 the nearest)
	private double snap(double v, int dir, boolean x) {
		if (grid == null || grid.getSpacing() <= 0) {
			return v;
		}
		double o = x ? grid.originX : grid.originY, s = grid.getSpacing(), q = (v - o) / s;
		// The 1e-9 keeps a value already on a line, up to rounding, from moving a whole spacing.
		// Example: with origin 0, spacing 20 and v 45, dir 1 gives 60, while -1 and 0 give 40.
		return o + s * (dir > 0 ? Math.ceil(q - 1e-9) : dir < 0 ? Math.floor(q + 1e-9) : Math.rint(q));
	}
}
