package app.routing;

import app.graph.Attribute;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.GlobalState;
import app.graph.Node2;
import app.layout.LayoutGraph;
import app.layout.tree.LayoutState;
import app.layout.tree.TreeLayouter;

/**
 * Base class for stages that register a node map and a callback with a graph while a
 * {@link TreeLayouter} runs on it.
 */
abstract class LayoutStage {

	public static final LayoutStage NO_OP_STAGE = new DefaultRootPlacement();
	public static final LayoutStage EDGE_STAGE = new RootNodePlacement();
	public static final LayoutStage NODE_STAGE = new SpacingPresetStep();
	public static final LayoutStage LABEL_STAGE = new Accessor();
	public static final LayoutStage PORT_STAGE = new PortStage();
	public static final LayoutStage BEND_STAGE = new BinaryTreePlacement();
	public static final LayoutStage GRID_STAGE = new GridStage();

	/**
	 * The layouter currently run.
	 */
	protected TreeLayouter layouter;

	/**
	 * The graph currently laid out.
	 */
	protected LayoutGraph context;

	/**
	 * Node map registered with the graph while the layouter runs.
	 */
	protected EdgeSet delegate;

	protected LayoutStage() {
	}

	/**
	 * Called back by the layouter before it places the nodes; stages store their states here.
	 */
	protected void configure() {
	}

	/**
	 * Stores the given state for the node.
	 */
	protected void applyDelegate(Node2 node, LayoutState layoutState) {
		delegate.set(node, layoutState);
	}

	/**
	 * Stores the given state for the node and for all nodes reachable through its outgoing edges.
	 *
	 * @param node the root of the subtree
	 */
	protected void layoutSubtree(Node2 node, LayoutState layoutState) {
		applyDelegate(node, layoutState);
		layoutChildren(node, layoutState);
	}

	/**
	 * Visits every node reachable through outgoing edges, depth first. A node reached along two
	 * paths is stored again, and a cycle recurses without end, so this only terminates when the
	 * structure below node has no cycles.
	 */
	protected void layoutChildren(Node2 node, LayoutState layoutState) {
		Edge edge = node.firstOutEdge();
		while (edge != null) {
			layoutSubtree(edge.target(), layoutState);
			edge = edge.nextOutEdge();
		}
	}

	/**
	 * Handlers are removed in the finally block even if doLayout throws, but the layouter and
	 * context fields are reset only after a normal return.
	 */
	public final void runLayout(TreeLayouter layouter, LayoutGraph context) {
		initialize(layouter, context);
		try {
			layouter.doLayout(this.context);
		} finally {
			clearHandlers(this.context);
		}
		this.layouter = null;
		this.context = null;
	}

	/**
	 * Creates the node map and registers it and a callback for this stage with the graph.
	 */
	protected void registerHandlers() {
		delegate = context.createNodeMap();
		context.addDataProvider(TreeLayouter.NODE_DATA_KEY, delegate);
		context.addDataProvider(TreeLayouter.STAGE_KEY, new StageHandler(this));
	}

	/**
	 * Associates this stage with the layouter and the graph; registers the handlers unless the
	 * graph is empty.
	 */
	public void initialize(TreeLayouter layouter, LayoutGraph context) {
		this.context = context;
		this.layouter = layouter;
		// With no nodes no map is created, but doLayout still runs and clearHandlers then finds
		// nothing to dispose.
		if (context.nodeCount() == 0)
			return; // Nothing to do
		registerHandlers();
	}

	/**
	 * Remove any handlers possibly installed in the given context.
	 */
	public static void clearHandlers(GlobalState context) {
		Attribute property = context.getDataProvider(TreeLayouter.NODE_DATA_KEY);
		// Only an EdgeSet is handed to disposeNodeMap; both keys are removed whatever was stored
		// under them.
		if ((property != null) && (property instanceof EdgeSet))
			context.disposeNodeMap((EdgeSet) property);
		context.removeDataProvider(TreeLayouter.NODE_DATA_KEY);
		context.removeDataProvider(TreeLayouter.STAGE_KEY);
	}

}
