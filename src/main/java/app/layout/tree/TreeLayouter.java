package app.layout.tree;

import app.graph.Attribute;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.lookup.NodeLookup;

/**
 * Places the tree below the root of the graph top down, each subtree in a block of its own beside
 * its neighbours, every node as the state stored for it under {@link #NODE_DATA_KEY} says. Before
 * placing, it runs the provider registered under {@link #STAGE_KEY}, which stores those states.
 */
public class TreeLayouter implements Layouter {

	public static final Object NODE_DATA_KEY = "TreeLayouter.NODE_DATA_KEY";
	public static final Object STAGE_KEY = "TreeLayouter.STAGE_KEY";

	private static final NodeLayoutSpec DEFAULT_SPEC = new NodeLayoutSpec();

	private TreeSpacing spacing = new TreeSpacing();
	private LayoutGraph graph;
	private Attribute states;
	// by node index: width of the subtree block; width of the children row, or for a binary node
	// the part of the block left of its anchor
	private double[] width;
	private double[] inner;
	private double rowHeight;

	public void setSpacing(TreeSpacing spacing) {
		this.spacing = spacing;
	}

	public void doLayout(LayoutGraph graph) {
		Attribute stage = graph.getDataProvider(STAGE_KEY);
		if (stage instanceof Runnable) {
			((Runnable) stage).run();
		}
		Node2 root = NodeLookup.rootOf(graph);
		if (root == null) {
			return;
		}
		this.graph = graph;
		states = graph.getDataProvider(NODE_DATA_KEY);
		width = new double[graph.nodeCount()];
		inner = new double[graph.nodeCount()];
		rowHeight = 0;
		for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			rowHeight = Math.max(rowHeight, graph.getHeight(nc.node()));
		}
		measure(root);
		place(root, 0, state(root).getLevel());
		this.graph = null;
		states = null;
	}

	private LayoutState state(Node2 node) {
		Object state = states == null ? null : states.get(node);
		return state instanceof LayoutState ? (LayoutState) state : DEFAULT_SPEC;
	}

	private static boolean binary(Node2 node, LayoutState state) {
		return state instanceof TreeLayoutSpec && node.childCount() == 2;
	}

	private void measure(Node2 node) {
		double d = spacing.getDistance();
		double w = graph.getWidth(node);
		double row = -d;
		for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
			measure(e.target());
			row += width[e.target().index()] + d;
		}
		int i = node.index();
		LayoutState state = state(node);
		if (binary(node, state)) {
			Edge first = node.firstOutEdge();
			double anchor = ((TreeLayoutSpec) state).getAlignment().shift(w);
			inner[i] = Math.max(width[first.target().index()] + d / 2, anchor);
			width[i] = inner[i] + Math.max(width[first.nextOutEdge().target().index()] + d / 2, w - anchor);
		} else {
			inner[i] = Math.max(row, 0);
			width[i] = Math.max(w, inner[i]);
		}
	}

	/**
	 * Places the subtree of the node in the block starting at x, the node on the given level.
	 */
	private void place(Node2 node, double x, int level) {
		double d = spacing.getDistance();
		double w = graph.getWidth(node);
		int i = node.index();
		LayoutState state = state(node);
		double nodeX;
		double childX;
		if (binary(node, state)) {
			double anchor = x + inner[i];
			nodeX = anchor - ((TreeLayoutSpec) state).getAlignment().shift(w);
			childX = anchor - d / 2 - width[node.firstOutEdge().target().index()];
		} else {
			NodeLayoutSpec spec = state instanceof NodeLayoutSpec ? (NodeLayoutSpec) state : DEFAULT_SPEC;
			nodeX = x + spec.getParentAlignment().shift(width[i] - w);
			childX = x + spec.getChildAlignment().shift(width[i] - inner[i]);
		}
		graph.setLocation(node, nodeX, level * (rowHeight + d));
		for (Edge e = node.firstOutEdge(); e != null; e = e.nextOutEdge()) {
			graph.clearBends(e);
			place(e.target(), childX, Math.max(level + 1, state(e.target()).getLevel()));
			childX += width[e.target().index()] + d;
		}
	}
}
