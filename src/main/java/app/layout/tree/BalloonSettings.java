/*
 * Lays out each connected group of moving nodes as a radial tree, using per-node arrays filled in
 * three passes. A BFS from the chosen root fixes parent edges and children lists. place then runs
 * leaves first: it finds the distance and relative angles at which each node's children and their
 * subtree discs fit the wedge, and merges those discs into the node's own list. A top-down pass
 * then turns relative angles into absolute centres. Label placement, bend clearing and routing of
 * the non-tree edges come last.
 */
package app.layout.tree;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutExecutor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.table.ElementData;
import app.table.Graph;
import app.table.GraphObject;
import app.table.NodeLabel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Balloon layout: a spanning tree from the root (0 a node without in-edges, 1 the graph centre, 2
 * the node nearest to all others), each node's children around it inside its wedge, each child's
 * subtree (discs of nodes and labels) in an angular interval of its own as seen from the parent,
 * each component's box keeping its corner.
 * The edges left out of the tree go to the router settings; then, unless only the selection is
 * laid out, the layout executor arranges the components.
 */
public class BalloonSettings implements Layouter {

	/**
	 * 0 takes the first node without in-edges and 2 minimises the sum of BFS distances. Any other
	 * value, or 0 when no such node exists, minimises the largest distance.
	 */
	private byte rootNodePolicy;
	private int preferredChildWedge = 340;
	private int preferredRootWedge = 360;
	private int minimalEdgeLength = 40;
	private double compactnessFactor = 0.5;
	private boolean allowOverlaps;
	private boolean fromSketchMode;
	/**
	 * Only value 1 staggers leaf children.
	 */
	private byte interleavedMode;
	private boolean chainStraighteningMode = true;
	private boolean integratedEdgeLabeling;
	private boolean integratedNodeLabeling;
	private boolean considerNodeLabels;
	private byte nodeLabelingPolicy;
	private boolean subgraphLayoutEnabled;
	private RouterSettings routerSettings = new RouterSettings();
	private final LayoutExecutor layoutExecutor = new LayoutExecutor();

	/**
	 * This is per-run state: arrays indexed by node index and rebuilt by each doLayout.
	 */
	private LayoutGraph graph;
	private boolean[] moved;
	private Edge[] parent;
	private List<Node2>[] children;
	/**
	 * Discs are stored as {x, y, r} relative to the node's centre, in a frame whose +x axis points
	 * from its parent to it. An entry is nulled once the parent has copied it.
	 */
	private List<double[]>[] discs;
	private double[] radius;
	/**
	 * This is the disc radius for the labels of the node's tree edge; 0 means there is no label
	 * disc.
	 */
	private double[] label;
	private double[] distance;
	/**
	 * These angles are relative to the parent's direction until the top-down pass adds the
	 * parent's angle; after that they are absolute, in radians.
	 */
	private double[] angle;

	public void setRootNodePolicy(byte policy) {
		this.rootNodePolicy = policy;
	}

	public int getPreferredChildWedge() {
		return preferredChildWedge;
	}

	public void setPreferredChildWedge(int degrees) {
		this.preferredChildWedge = degrees;
	}

	public int getPreferredRootWedge() {
		return preferredRootWedge;
	}

	public void setPreferredRootWedge(int degrees) {
		this.preferredRootWedge = degrees;
	}

	public int getMinimalEdgeLength() {
		return minimalEdgeLength;
	}

	public void setMinimalEdgeLength(int length) {
		this.minimalEdgeLength = length;
	}

	public double getCompactnessFactor() {
		return compactnessFactor;
	}

	public void setCompactnessFactor(double factor) {
		this.compactnessFactor = factor;
	}

	public boolean getAllowOverlaps() {
		return allowOverlaps;
	}

	public void setAllowOverlaps(boolean allow) {
		this.allowOverlaps = allow;
	}

	public boolean getFromSketchMode() {
		return fromSketchMode;
	}

	public void setFromSketchMode(boolean fromSketch) {
		this.fromSketchMode = fromSketch;
	}

	public byte getInterleavedMode() {
		return interleavedMode;
	}

	public void setInterleavedMode(byte mode) {
		this.interleavedMode = mode;
	}

	public boolean getChainStraighteningMode() {
		return chainStraighteningMode;
	}

	public void setChainStraighteningMode(boolean straighten) {
		this.chainStraighteningMode = straighten;
	}

	public void setIntegratedEdgeLabeling(boolean integrated) {
		this.integratedEdgeLabeling = integrated;
	}

	public void setIntegratedNodeLabeling(boolean integrated) {
		this.integratedNodeLabeling = integrated;
	}

	public void setConsiderNodeLabels(boolean consider) {
		this.considerNodeLabels = consider;
	}

	public void setNodeLabelingPolicy(byte policy) {
		this.nodeLabelingPolicy = policy;
	}

	public void setSubgraphLayoutEnabled(boolean enabled) {
		this.subgraphLayoutEnabled = enabled;
	}

	public void setRouterSettings(RouterSettings settings) {
		this.routerSettings = settings;
	}

	public LayoutExecutor getLayoutExecutor() {
		return layoutExecutor;
	}

	@SuppressWarnings("unchecked")
	public void doLayout(LayoutGraph graph) {
		// graph must be set before nodeRadius is called in the loop below.
		this.graph = graph;
		int n = graph.nodeCount();
		moved = new boolean[n];
		parent = new Edge[n];
		children = new List[n];
		discs = new List[n];
		radius = new double[n];
		label = new double[n];
		distance = new double[n];
		angle = new double[n];
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			Node2 v = c.node();
			moved[v.index()] = !subgraphLayoutEnabled || graph instanceof Graph && ((Graph) graph).isNodeSelected(v);
			children[v.index()] = new ArrayList<>();
			radius[v.index()] = nodeRadius(v);
		}
		boolean[] done = new boolean[n];
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			if (!moved[c.node().index()] || done[c.node().index()]) {
				continue;
			}
			// The inner reach finds the component using a throwaway parent array. The outer reach,
			// started from the chosen root, fills the shared parent array with BFS tree edges.
			List<Node2> order = reach(root(reach(c.node(), new Edge[n], new int[n])), parent, new int[n]);
			for (Node2 v : order) {
				done[v.index()] = true;
				Edge e = parent[v.index()];
				if (e != null) {
					label[v.index()] = labelRadius(e);
					children[other(e, v).index()].add(v);
				}
			}
			if (fromSketchMode) {
				for (Node2 v : order) {
					double back = parent[v.index()] == null ? Math.PI : direction(v, other(parent[v.index()], v));
					// Children are ordered by rising atan2 angle, starting from the direction back
					// to the parent (from -x at the root). Adding 4π keeps the modulo operand
					// positive.
					children[v.index()].sort(Comparator.comparingDouble(w -> (direction(v, w) - back + 4 * Math.PI) % (2 * Math.PI)));
				}
			}
			// Reverse BFS order places every child before its parent, which place relies on
			// because it reads the children's discs.
			for (int i = order.size() - 1; i >= 0; i--) {
				place(order.get(i));
			}
			double[] before = LayoutExecutor.bounds(graph, order);
			// The root is first in order and keeps its centre. Each later node's parent already
			// has an absolute angle and its final centre.
			for (Node2 v : order.subList(1, order.size())) {
				Node2 p = other(parent[v.index()], v);
				angle[v.index()] += angle[p.index()];
				graph.setCenter(v, graph.getCenterX(p) + distance[v.index()] * Math.cos(angle[v.index()]),
						graph.getCenterY(p) + distance[v.index()] * Math.sin(angle[v.index()]));
			}
			double[] after = LayoutExecutor.bounds(graph, order);
			LayoutExecutor.move(graph, order, before[0] - after[0], before[1] - after[1]);
			if (integratedNodeLabeling && graph instanceof Graph) {
				for (Node2 v : order) {
					placeLabels(v);
				}
			}
		}
		List<Edge> rest = new ArrayList<>();
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Edge e = c.edge();
			if (moved[e.source().index()] || moved[e.target().index()]) {
				graph.clearBends(e);
				// An edge to an unmoved node is never a tree edge, because reach only crosses
				// moved nodes, so it is routed as well.
				if (parent[e.source().index()] != e && parent[e.target().index()] != e) {
					rest.add(e);
				}
			}
		}
		routerSettings.route(graph, rest);
		if (!subgraphLayoutEnabled) {
			layoutExecutor.doLayout(graph);
		}
	}

	private static Node2 other(Edge e, Node2 v) {
		return e.source() == v ? e.target() : e.source();
	}

	private double direction(Node2 from, Node2 to) {
		return Math.atan2(graph.getCenterY(to) - graph.getCenterY(from), graph.getCenterX(to) - graph.getCenterX(from));
	}

	/**
	 * The moved nodes reached from s, edge directions ignored, in BFS order.
	 */
	private List<Node2> reach(Node2 s, Edge[] par, int[] dist) {
		Arrays.fill(dist, -1);
		dist[s.index()] = 0;
		par[s.index()] = null;
		List<Node2> order = new ArrayList<>(List.of(s));
		for (int i = 0; i < order.size(); i++) {
			Node2 u = order.get(i);
			for (Cursor c : new Cursor[]{u.outEdges(), u.inEdges()}) {
				for (; c.valid(); c.next()) {
					Node2 w = other(c.edge(), u);
					if (moved[w.index()] && dist[w.index()] < 0) {
						dist[w.index()] = dist[u.index()] + 1;
						par[w.index()] = c.edge();
						order.add(w);
					}
				}
			}
		}
		return order;
	}

	private Node2 root(List<Node2> component) {
		for (Node2 v : component) {
			if (rootNodePolicy == 0 && v.firstInEdge() == null) {
				return v;
			}
		}
		Node2 best = component.get(0);
		double bestScore = Double.MAX_VALUE;
		// A BFS runs from every node. Ties keep the earliest node in BFS order.
		for (Node2 v : component) {
			int[] dist = new int[moved.length];
			double score = 0;
			for (Node2 w : reach(v, new Edge[moved.length], dist)) {
				score = rootNodePolicy == 2 ? score + dist[w.index()] : Math.max(score, dist[w.index()]);
			}
			if (score < bestScore) {
				best = v;
				bestScore = score;
			}
		}
		return best;
	}

	/**
	 * Places v's children at the shortest distance (in 5 % steps) at which they fit into its wedge,
	 * lengthened the less the more compact.
	 */
	private void place(Node2 v) {
		double wedge = Math.toRadians(parent[v.index()] == null ? preferredRootWedge : preferredChildWedge);
		// Example: with a minimal length of 40 and compactness 0.5, the slack is 20. If the
		// children first fit at 40·1.05² = 44.1, then 64.1 is tried and kept when it also fits.
		double slack = (1 - compactnessFactor) * minimalEdgeLength;
		double d = minimalEdgeLength;
		double[][] a;
		while ((a = directions(v, d, wedge)) == null) {
			d *= 1.05;
		}
		double[][] b = directions(v, d + slack, wedge);
		a = b != null ? b : a;
		List<double[]> list = new ArrayList<>();
		// The node's own disc must come first, because around takes only the first disc when all
		// is false.
		list.add(new double[]{0, 0, radius[v.index()]});
		for (int i = 0; i < a[0].length; i++) {
			Node2 c = children[v.index()].get(i);
			angle[c.index()] = a[0][i];
			distance[c.index()] = a[1][i];
			// Each child's discs are shifted out along +x and rotated by its angle, so v's list
			// covers its whole subtree.
			for (double[] p : around(c, a[1][i], true)) {
				list.add(new double[]{p[0] * Math.cos(a[0][i]) - p[1] * Math.sin(a[0][i]), p[0] * Math.sin(a[0][i]) + p[1] * Math.cos(a[0][i]), p[2]});
			}
			discs[c.index()] = null;
		}
		discs[v.index()] = list;
	}

	/**
	 * The directions of v's children relative to v's own and their distances (odd leaves farther
	 * when interleaved); null when they overlap v, their edge labels or each other, or leave the wedge.
	 */
	private double[][] directions(Node2 v, double d, double wedge) {
		List<Node2> ch = children[v.index()];
		int k = ch.size();
		// The lone child of a non-root node goes straight ahead, at angle 0.
		boolean straight = chainStraighteningMode && k == 1 && parent[v.index()] != null;
		double ring = interleavedMode == 1 && k > 1 ? 0 : -1;
		for (Node2 c : ch) {
			// Interleaving needs every child to be a leaf. ring becomes the widest leaf diameter,
			// which is added to the distance of odd-indexed children; any inner child sets it to
			// -1.
			ring = ring < 0 || !children[c.index()].isEmpty() ? -1 : Math.max(ring, 2 * radius[c.index()]);
		}
		double[][] a = new double[2][k];
		double[] lo = new double[k];
		double[] hi = new double[k];
		double half = 0;
		double need = 0;
		for (int i = 0; i < k; i++) {
			Node2 c = ch.get(i);
			a[1][i] = d + (ring > 0 && i % 2 == 1 ? ring : 0);
			// The label disc sits halfway along the edge, so half the distance must exceed the
			// label radius plus the larger end radius.
			if (label[c.index()] > 0 && a[1][i] / 2 < label[c.index()] + Math.max(radius[c.index()], radius[v.index()])) {
				return null;
			}
			for (double[] p : around(c, a[1][i], !allowOverlaps)) {
				double dist = Math.hypot(p[0], p[1]);
				if (dist < p[2] + radius[v.index()]) {
					return null;
				}
				// Each disc, seen from v, spans atan2 ± asin(r/dist). lo and hi start at 0, so the
				// child's own direction always lies inside its interval.
				lo[i] = Math.min(lo[i], Math.atan2(p[1], p[0]) - Math.asin(p[2] / dist));
				hi[i] = Math.max(hi[i], Math.atan2(p[1], p[0]) + Math.asin(p[2] / dist));
			}
			half = Math.max(half, Math.max(hi[i], -lo[i]));
			need += hi[i] - lo[i];
		}
		// Interleaved slots, k rounded up to even, need only the widest half-extent each. A
		// straight chain needs twice that. Otherwise the interval widths are summed.
		need = ring > 0 ? (k + k % 2) * half : straight ? 2 * half : need;
		double at = -wedge / 2;
		for (int i = 0; i < k; i++) {
			double gap = (wedge - need) / k;
			// Example: wedge 340° with two children spanning ±20° gives need 80° and gap 130°. The
			// angles come out at -85° and 85°, with intervals -105..-65 and 65..105. In ring mode,
			// three children in 360° take -135°, -45° and 45°.
			a[0][i] = ring > 0 ? (i + 0.5) * wedge / (k + k % 2) - wedge / 2 : straight ? 0 : at + gap / 2 - lo[i];
			at += hi[i] - lo[i] + gap;
		}
		return need > wedge ? null : a;
	}

	/**
	 * The discs of c's subtree (or c alone) and its edge's labels, c at distance r along +x.
	 */
	private List<double[]> around(Node2 c, double r, boolean all) {
		List<double[]> list = new ArrayList<>();
		// With all false, only c's own disc is taken, because it is first in the list.
		for (double[] p : all ? discs[c.index()] : discs[c.index()].subList(0, 1)) {
			list.add(new double[]{r + p[0], p[1], p[2]});
		}
		if (label[c.index()] > 0) {
			list.add(new double[]{r / 2, 0, label[c.index()]});
		}
		return list;
	}

	private double labelRadius(Edge e) {
		double r = 0;
		if (integratedEdgeLabeling && graph instanceof Graph) {
			GraphObject data = ((Graph) graph).getEdgeGraphics(e);
			for (int i = 0; i < data.labelCount(); i++) {
				r = Math.max(r, halfDiagonal(data.getLabel(i).getBox()));
			}
		}
		return r;
	}

	/**
	 * The reach of v from its centre: its box, its labels' boxes if kept, room for its labels if placed.
	 */
	private double nodeRadius(Node2 v) {
		double labels = 0;
		if (integratedNodeLabeling && graph instanceof Graph) {
			ElementData data = ((Graph) graph).getNodeGraphics(v);
			for (int i = 0; i < data.labelCount(); i++) {
				// Each label adds its full diagonal, which is the room placeLabels uses when it
				// lines the labels up.
				labels += 2 * halfDiagonal(data.getLabel(i).getBox());
			}
		}
		return LayoutExecutor.radius(graph, v, considerNodeLabels) + labels;
	}

	/**
	 * Puts v's labels in a row beside it: along the ray at leaves (policy 1), else to the right.
	 */
	private void placeLabels(Node2 v) {
		ElementData data = ((Graph) graph).getNodeGraphics(v);
		// angle is absolute by this point, so a leaf's labels follow the ray from its parent.
		double a = nodeLabelingPolicy == 1 && children[v.index()].isEmpty() && parent[v.index()] != null ? angle[v.index()] : 0;
		double at = Math.hypot(graph.getWidth(v), graph.getHeight(v)) / 2;
		for (int i = 0; i < data.labelCount(); i++) {
			NodeLabel label = data.getLabel(i);
			double r = halfDiagonal(label.getBox());
			// Labels are laid end to end, starting at the node's half-diagonal. Each offset lies
			// at the running distance plus the label's own half-diagonal.
			label.setModel(label.getModel(), new Point2D.Double((at + r) * Math.cos(a), (at + r) * Math.sin(a)));
			at += 2 * r;
		}
	}

	private static double halfDiagonal(Rectangle2D box) {
		return Math.hypot(box.getWidth(), box.getHeight()) / 2;
	}
}
