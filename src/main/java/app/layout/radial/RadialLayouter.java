/*
 * Places every node on circles around one or more centre nodes in a single pass through doLayout.
 * It picks the centres, builds layers and a parent tree from directed longest paths and then BFS,
 * splits sectors among subtrees by their leaf counts, and grows the ring radii until nodes keep
 * their distances. Arrays indexed by node index carry the state between these steps, and slot n
 * stands for a virtual root above the centres. Node coordinates are written only after all angles
 * and radii are known, and edges are handled last, so arcs and bundling see the final positions.
 */
package app.layout.radial;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.EdgeBundleDescriptor;
import app.layout.LayoutExecutor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.table.Graph;

import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Radial layout: the centre in the middle, each layer on a circle around it, each subtree inside
 * a sector of its parent's. Centre: 0 nodes without in-edges, 1 graph centre, 2 centre by edge
 * lengths, 3 selected nodes. Layers: 4 BFS, 1 by edge direction. Edges: 1 straight, 5 arcs.
 */
public class RadialLayouter implements Layouter {

	/**
	 * Values other than 0 and 3 always fall back to the central node; 2 only changes how central
	 * weighs edges.
	 */
	private byte centerStrategy = 1;
	private byte layeringStrategy = 4;
	private double minimalLayerDistance = 100;
	private double minimalNodeDistance = 30;
	/**
	 * In degrees; it caps every sector except that of a lone centre, whose share is the whole
	 * circle.
	 */
	private double maximalChildSectorSize = 180;
	private byte edgeRoutingStrategy = 1;
	/**
	 * Degrees of turn allowed between bends on an arc; see arc.
	 */
	private int edgeSmoothness = 21;
	private boolean considerNodeLabels;
	private final EdgeBundleDescriptor edgeBundling = new EdgeBundleDescriptor();

	public byte getCenterStrategy() {
		return centerStrategy;
	}

	public void setCenterStrategy(byte strategy) {
		this.centerStrategy = strategy;
	}

	public byte getLayeringStrategy() {
		return layeringStrategy;
	}

	public void setLayeringStrategy(byte strategy) {
		this.layeringStrategy = strategy;
	}

	public double getMinimalLayerDistance() {
		return minimalLayerDistance;
	}

	public void setMinimalLayerDistance(double distance) {
		this.minimalLayerDistance = distance;
	}

	public double getMinimalNodeDistance() {
		return minimalNodeDistance;
	}

	public void setMinimalNodeDistance(double distance) {
		this.minimalNodeDistance = distance;
	}

	public double getMaximalChildSectorSize() {
		return maximalChildSectorSize;
	}

	public void setMaximalChildSectorSize(double degrees) {
		this.maximalChildSectorSize = degrees;
	}

	public byte getEdgeRoutingStrategy() {
		return edgeRoutingStrategy;
	}

	public void setEdgeRoutingStrategy(byte strategy) {
		this.edgeRoutingStrategy = strategy;
	}

	public int getEdgeSmoothness() {
		return edgeSmoothness;
	}

	public void setEdgeSmoothness(int smoothness) {
		this.edgeSmoothness = smoothness;
	}

	public boolean isConsiderNodeLabels() {
		return considerNodeLabels;
	}

	public void setConsiderNodeLabels(boolean consider) {
		this.considerNodeLabels = consider;
	}

	public EdgeBundleDescriptor getEdgeBundling() {
		return edgeBundling;
	}

	public void doLayout(LayoutGraph graph) {
		int n = graph.nodeCount();
		// Later steps read centres.get(0) and the last element of the layer order, so an empty
		// graph must stop here.
		if (n == 0) {
			return;
		}
		// The arrays below assume node indices fill 0 to n-1 exactly.
		Node2[] nodes = new Node2[n];
		for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
			nodes[c.node().index()] = c.node();
		}
		List<Node2> centres = centres(graph, nodes);
		// several centres share the first circle around an empty middle
		int base = centres.size() > 1 ? 1 : 0;
		int[] layer = new int[n];
		int[] parent = new int[n];
		Arrays.fill(layer, -1);
		// Default parent for nodes that BFS never reaches from a centre: the lone centre, or the
		// virtual root n when there are several.
		Arrays.fill(parent, base == 0 ? centres.get(0).index() : n);
		for (Node2 v : centres) {
			layer[v.index()] = base;
			parent[v.index()] = n;
		}
		if (layeringStrategy == 1) {
			directedLayers(nodes, centres, layer, parent);
		}
		// the rest by BFS; each further component hangs below the centre
		ArrayDeque<Node2> queue = new ArrayDeque<>(byLayer(nodes, layer));
		// Nodes still at -1 sort first and are dropped, so BFS starts from the layered nodes in
		// layer order and only extends layers set by directedLayers.
		queue.removeIf(v -> layer[v.index()] < 0);
		// Each unreached node i seeds a new component at layer 1 with its default parent; the
		// extra pass at i == n drains the queue after the last seed.
		for (int i = 0; i <= n; i++) {
			while (!queue.isEmpty()) {
				Node2 u = queue.poll();
				for (Node2 v : neighbours(u)) {
					if (layer[v.index()] < 0) {
						layer[v.index()] = layer[u.index()] + 1;
						parent[v.index()] = u.index();
						queue.add(v);
					}
				}
			}
			if (i < n && layer[i] < 0) {
				layer[i] = 1;
				queue.add(nodes[i]);
			}
		}
		List<Node2> order = byLayer(nodes, layer);
		int[] leaves = new int[n + 1];
		// Deeper layers come last in order, so this walk finishes a node's leaf count before
		// adding it to its parent's. A leaf counts 1, and slot n collects the total.
		for (int i = n - 1; i >= 0; i--) {
			int v = order.get(i).index();
			leaves[v] = Math.max(leaves[v], 1);
			leaves[parent[v]] += leaves[v];
		}
		// each node a share of its parent's sector by leaves, capped; its angle in the middle
		double[] width = new double[n + 1];
		double[] next = new double[n + 1];
		double[] angle = new double[n];
		width[n] = 2 * Math.PI;
		// Parents precede children, so width[p] and next[p] are set before a child reads them, and
		// next[p] walks across the parent's sector. Example: a parent of width 2π with 4 leaves
		// and a 3-leaf child gives a share of 3π/2, capped to π at 180°, and the child starts π/4
		// into its share so it stays centred.
		for (Node2 v : order) {
			int i = v.index();
			int p = parent[i];
			double share = width[p] * leaves[i] / leaves[p];
			width[i] = base == 0 && p == n ? share : Math.min(share, Math.toRadians(maximalChildSectorSize));
			next[i] = next[p] + (share - width[i]) / 2;
			angle[i] = next[i] + width[i] / 2;
			next[p] += share;
		}

		// The order is sorted by layer, so its last node has the highest layer.
		int layers = layer[order.get(n - 1).index()] + 1;
		double[] foot = new double[n];
		double[] maxFoot = new double[layers];
		double[] radius = new double[layers];
		for (Node2 v : nodes) {
			foot[v.index()] = LayoutExecutor.radius(graph, v, considerNodeLabels);
			maxFoot[layer[v.index()]] = Math.max(maxFoot[layer[v.index()]], foot[v.index()]);
		}
		// Two nodes Δθ apart on radius R lie 2R·sin(Δθ/2) apart, so R must reach (feet + gap) /
		// (2·sin(Δθ/2)). For example, feet of 15 and 15 with a gap of 30 at Δθ = 60° give R = 60.
		for (int a = 0; a < n; a++) {
			for (int b = a + 1; b < n; b++) {
				if (layer[a] == layer[b]) {
					radius[layer[a]] = Math.max(radius[layer[a]], (foot[a] + foot[b] + minimalNodeDistance)
							/ (2 * Math.sin(Math.abs(angle[a] - angle[b]) / 2)));
				}
			}
		}
		// Each ring also clears the previous one; behind a centre with a foot of 20, a layer with
		// a foot of 15 gets 0 + 20 + 15 + 100 = 135.
		for (int l = 1; l < layers; l++) {
			radius[l] = Math.max(radius[l], radius[l - 1] + maxFoot[l - 1] + maxFoot[l] + minimalLayerDistance);
		}

		// Positions are relative to the first centre's current centre, so a lone centre, at radius
		// 0, stays where it was.
		double ox = graph.getCenterX(centres.get(0));
		double oy = graph.getCenterY(centres.get(0));
		for (Node2 v : nodes) {
			double r = radius[layer[v.index()]];
			graph.setCenter(v, ox + r * Math.cos(angle[v.index()]), oy + r * Math.sin(angle[v.index()]));
		}
		List<Edge> edges = new ArrayList<>();
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			graph.clearBends(c.edge());
			// Arcs are built only after every node has its final position and the old bends are
			// cleared.
			if (edgeRoutingStrategy == 5) {
				arc(graph, c.edge(), ox, oy);
			}
			edges.add(c.edge());
		}
		edgeBundling.bundle(graph, edges);
	}

	private List<Node2> centres(LayoutGraph graph, Node2[] nodes) {
		List<Node2> centres = new ArrayList<>();
		for (Node2 v : nodes) {
			// Strategy 0 takes nodes without in-edges, and 3 takes selected nodes only when the
			// graph is a Graph; any other value adds none.
			if (centerStrategy == 0 ? v.firstInEdge() == null
					: centerStrategy == 3 && graph instanceof Graph && ((Graph) graph).isNodeSelected(v)) {
				centres.add(v);
			}
		}
		if (centres.isEmpty()) {
			centres.add(central(graph, nodes));
		}
		return centres;
	}

	/**
	 * The node reaching most nodes with the shortest longest path; edges count 1 or their length.
	 */
	private Node2 central(LayoutGraph graph, Node2[] nodes) {
		int n = nodes.length;
		double[][] d = new double[n][n];
		for (int i = 0; i < n; i++) {
			Arrays.fill(d[i], Double.POSITIVE_INFINITY);
			d[i][i] = 0;
		}
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			Node2 s = c.edge().source();
			Node2 t = c.edge().target();
			// Edges count both ways; with strategy 2 they weigh the distance between node centres,
			// otherwise 1, and parallel edges keep the smallest weight.
			double w = centerStrategy != 2 ? 1 : Point2D.distance(graph.getCenterX(s), graph.getCenterY(s),
					graph.getCenterX(t), graph.getCenterY(t));
			d[s.index()][t.index()] = d[t.index()][s.index()] = Math.min(d[s.index()][t.index()], w);
		}
		// Floyd–Warshall all-pairs shortest paths, cubic in the node count.
		for (int k = 0; k < n; k++) {
			for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					d[i][j] = Math.min(d[i][j], d[i][k] + d[k][j]);
				}
			}
		}
		Node2 best = nodes[0];
		double bestScore = Double.POSITIVE_INFINITY;
		for (int i = 0; i < n; i++) {
			double far = 0;
			int reached = 0;
			for (int j = 0; j < n; j++) {
				if (d[i][j] < Double.POSITIVE_INFINITY) {
					reached++;
					far = Math.max(far, d[i][j]);
				}
			}
			// Reach dominates: a node reaching 5 nodes with a longest path of 3 beats one reaching
			// 4 with a longest path of 1. Equal scores keep the earlier index.
			double score = far - reached * 1e12;
			if (score < bestScore) {
				bestScore = score;
				best = nodes[i];
			}
		}
		return best;
	}

	/**
	 * Layers by edge direction: the longest path from a centre, edges closing a cycle left out.
	 */
	private static void directedLayers(Node2[] nodes, List<Node2> centres, int[] layer, int[] parent) {
		List<Node2> post = new ArrayList<>();
		boolean[] seen = new boolean[nodes.length];
		for (Node2 v : centres) {
			visit(v, seen, post);
		}
		// Reverse post-order puts every reached node after its predecessors, ignoring edges to DFS
		// ancestors, so a node's layer is final before it pushes its targets.
		for (int i = post.size() - 1; i >= 0; i--) {
			Node2 u = post.get(i);
			for (Cursor c = u.outEdges(); c.valid(); c.next()) {
				Node2 v = c.edge().target();
				// The index test skips self-loops and edges back to a DFS ancestor. Centres keep
				// their layer, and layers only grow, which gives the longest path.
				if (post.indexOf(v) < i && !centres.contains(v) && layer[v.index()] <= layer[u.index()]) {
					layer[v.index()] = layer[u.index()] + 1;
					parent[v.index()] = u.index();
				}
			}
		}
	}

	private static void visit(Node2 u, boolean[] seen, List<Node2> post) {
		if (!seen[u.index()]) {
			seen[u.index()] = true;
			for (Cursor c = u.outEdges(); c.valid(); c.next()) {
				visit(c.edge().target(), seen, post);
			}
			post.add(u);
		}
	}

	private static List<Node2> byLayer(Node2[] nodes, int[] layer) {
		List<Node2> list = new ArrayList<>(Arrays.asList(nodes));
		// List.sort is stable, so equal layers keep index order and layer -1 sorts first.
		list.sort((a, b) -> layer[a.index()] - layer[b.index()]);
		return list;
	}

	private static List<Node2> neighbours(Node2 u) {
		List<Node2> list = new ArrayList<>();
		// Parallel edges list a node more than once; callers skip nodes that already have a layer.
		for (Cursor c = u.inEdges(); c.valid(); c.next()) {
			list.add(c.edge().source());
		}
		for (Cursor c = u.outEdges(); c.valid(); c.next()) {
			list.add(c.edge().target());
		}
		return list;
	}

	/**
	 * Bends the edge around (ox, oy), angle and radius changing evenly, a bend every smoothness
	 * degrees.
	 */
	private void arc(LayoutGraph graph, Edge e, double ox, double oy) {
		Point2D p = graph.getSourcePoint(e);
		Point2D q = graph.getTargetPoint(e);
		double r0 = p.distance(ox, oy);
		double r1 = q.distance(ox, oy);
		double a0 = Math.atan2(p.getY() - oy, p.getX() - ox);
		// IEEEremainder gives the signed turn in [-π, π], so the arc goes the shorter way around.
		double da = Math.IEEEremainder(Math.atan2(q.getY() - oy, q.getX() - ox) - a0, 2 * Math.PI);
		// k bends split the turn into k+1 steps of at most smoothness degrees: 90° at 21 gives
		// ceil(4.29) - 1 = 4 bends, 18° apart. The epsilon keeps rounding from adding a step at
		// exact multiples. A turn of 0 gives k = -1, and an end at the middle gives 0, so neither
		// gets bends.
		int k = r0 < 1e-6 || r1 < 1e-6 ? 0 : (int) Math.ceil(Math.abs(Math.toDegrees(da)) / edgeSmoothness - 1e-6) - 1;
		List<Point2D> bends = new ArrayList<>();
		for (int i = 1; i <= k; i++) {
			double t = i / (k + 1.0);
			double r = r0 + t * (r1 - r0);
			bends.add(new Point2D.Double(ox + r * Math.cos(a0 + t * da), oy + r * Math.sin(a0 + t * da)));
		}
		graph.setBends(e, bends);
	}
}
