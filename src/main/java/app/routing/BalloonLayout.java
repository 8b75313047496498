package app.routing;

import app.graph.Cursor;
import app.graph.NodeCursor;
import app.layout.BundlingSettings;
import app.layout.EdgeBundleDescriptor;
import app.layout.EdgeLabelNodeMarker;
import app.layout.GraphElement;
import app.layout.LeafLabelMarker;
import app.layout.NodeElement;
import app.layout.router.OrganicRouter;
import app.layout.router.orthogonal.OrthogonalRouter;
import app.layout.tree.BalloonSettings;
import app.layout.tree.RouterSettings;
import app.table.EdgeLabel;
import app.table.EdgeLabelBase;
import app.table.ElementData;
import app.table.Graph;
import app.table.GraphObject;
import app.table.LeafLabel;
import app.table.NodeLabel;
import app.ui.table.ChoiceOption;
import app.ui.table.ConstraintBuilder;
import app.ui.table.DoubleOption;
import app.ui.table.OptionSet;

/**
 * Provides a balloon layout configured from its option set.
 * <p>
 * Edges that are not part of the tree are routed with the selected routing style.
 * </p>
 */
public class BalloonLayout extends AbstractLayoutProvider {

	/**
	 * Style name handed to the base provider by the constructor.
	 */
	protected static final String BALLOON_STYLE_NAME = "BALLOON";

	// Option keys and values
	protected static final String GENERAL_SECTION_KEY = "GENERAL";
	protected static final String ROOT_NODE_POLICY_KEY = "ROOT_NODE_POLICY";
	protected static final String DIRECTED_ROOT_OPTION = "DIRECTED_ROOT";
	protected static final String CENTER_ROOT_OPTION = "CENTER_ROOT";
	protected static final String WEIGHTED_CENTER_ROOT_OPTION = "WEIGHTED_CENTER_ROOT";
	protected static final String ROUTING_STYLE_NON_TREE_EDGES_KEY = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
	protected static final String ROUTE_ORGANIC_OPTION = "ROUTE_ORGANIC";  
	protected static final String ROUTE_ORTHOGONAL_OPTION = "ROUTE_ORTHOGONAL"; 
	protected static final String ROUTE_STRAIGHTLINE_OPTION = "ROUTE_STRAIGHTLINE"; 
	protected static final String ROUTE_BUNDLED_OPTION = "ROUTE_BUNDLED"; 
	protected static final String ACT_ON_SELECTION_ONLY_KEY = "ACT_ON_SELECTION_ONLY";
	protected static final String PREFERRED_CHILD_WEDGE_KEY = "PREFERRED_CHILD_WEDGE";
	protected static final String PREFERRED_ROOT_WEDGE_KEY = "PREFERRED_ROOT_WEDGE";
	protected static final String MINIMAL_EDGE_LENGTH_KEY = "MINIMAL_EDGE_LENGTH";
	protected static final String COMPACTNESS_FACTOR_KEY = "COMPACTNESS_FACTOR";
	protected static final String ALLOW_OVERLAPS_KEY = "ALLOW_OVERLAPS";
	protected static final String FROM_SKETCH_KEY = "FROM_SKETCH";
	protected static final String PLACE_CHILDREN_INTERLEAVED_KEY = "PLACE_CHILDREN_INTERLEAVED";
	protected static final String STRAIGHTEN_CHAINS_KEY = "STRAIGHTEN_CHAINS";
	protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";

	protected static final String LABELING_SECTION_KEY = "LABELING";
	protected static final String NODE_LABELING_STYLE_KEY = "NODE_LABELING_STYLE";
	protected static final String NODE_LABELING_STYLE_NONE_OPTION = "NODE_LABELING_STYLE_NONE";
	protected static final String NODE_LABELING_STYLE_HORIZONTAL_OPTION = "NODE_LABELING_STYLE_HORIZONTAL";
	protected static final String NODE_LABELING_STYLE_RAYLIKE_LEAVES_OPTION = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
	protected static final String NODE_LABELING_STYLE_CURRENT_POSITION_OPTION = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";
	protected static final String INTEGRATED_EDGE_LABELING_KEY = "INTEGRATED_EDGE_LABELING";

	/**
	 * A simple constructor which creates a BalloonLayout object.
	 */
	public BalloonLayout() {
		super(BALLOON_STYLE_NAME);
		setEnabled(true);
	}
	
	/**
	 * The numeric and sketch defaults come from a fresh BalloonSettings, so the dialog opens with
	 * the layout's own values. The choices, the selection and labeling flags and the bundling
	 * strength (0.99 within 0..1) have fixed defaults.
	 */
	protected OptionSet createOptions() {
		OptionSet os = new OptionSet(getName());
		BalloonSettings settings = new BalloonSettings();

		os.useSection (GENERAL_SECTION_KEY);
		
		// create the root node policy combo box
		String rootNodePolicies[] = { DIRECTED_ROOT_OPTION, CENTER_ROOT_OPTION, WEIGHTED_CENTER_ROOT_OPTION };		
		// Index 0 selects DIRECTED_ROOT_OPTION as the initial root policy.
		int index = 0;
		os.addEnum (ROOT_NODE_POLICY_KEY, rootNodePolicies, index);
		
		//create the routing style combo box
		String routingStyles[] = {ROUTE_ORGANIC_OPTION, ROUTE_ORTHOGONAL_OPTION, ROUTE_STRAIGHTLINE_OPTION, ROUTE_BUNDLED_OPTION};     
		index = 0;	// Initially we select Organic
		ChoiceOption choiceOption = os.addEnum(ROUTING_STYLE_NON_TREE_EDGES_KEY, routingStyles, index);
		DoubleOption edgeBundlingStrength = os.addDouble(EDGE_BUNDLING_STRENGTH_KEY, 0.99d, 0d, 1d);
		ConstraintBuilder cb = new ConstraintBuilder(os);
		// the bundling strength only applies to bundled routing
		cb.enableOn(cb.valueEquals(choiceOption, ROUTE_BUNDLED_OPTION), edgeBundlingStrength);
		
		os.addBool (ACT_ON_SELECTION_ONLY_KEY, false);

		// The child wedge is capped at 359 while the root wedge may reach the full 360.
		os.addInt (PREFERRED_CHILD_WEDGE_KEY, settings.getPreferredChildWedge(), 1, 359);
		os.addInt (PREFERRED_ROOT_WEDGE_KEY, settings.getPreferredRootWedge(), 1, 360);
		os.addInt (MINIMAL_EDGE_LENGTH_KEY, settings.getMinimalEdgeLength(), 10, 400);
		os.addDouble (COMPACTNESS_FACTOR_KEY, settings.getCompactnessFactor(), 0.1d, 0.9d);
		os.addBool (ALLOW_OVERLAPS_KEY, settings.getAllowOverlaps());
		os.addBool (FROM_SKETCH_KEY, settings.getFromSketchMode());
		// The interleaved mode is a byte, and the checkbox is ticked only when it equals 1.
		// applyLayoutSettings writes back 1 for true and 0 for false.
		os.addBool (PLACE_CHILDREN_INTERLEAVED_KEY, settings.getInterleavedMode() == 1);
		os.addBool (STRAIGHTEN_CHAINS_KEY, settings.getChainStraighteningMode());
		
		os.useSection (LABELING_SECTION_KEY);
		// use integrated edge labeling
		os.addBool (INTEGRATED_EDGE_LABELING_KEY, true);

		//create the node labeling combo box
		String labelTypes[] = { 	NODE_LABELING_STYLE_NONE_OPTION,
									NODE_LABELING_STYLE_HORIZONTAL_OPTION,
									NODE_LABELING_STYLE_RAYLIKE_LEAVES_OPTION,
									NODE_LABELING_STYLE_CURRENT_POSITION_OPTION};
		// Index 3 is the position of NODE_LABELING_STYLE_CURRENT_POSITION_OPTION in labelTypes.
		index = 3;	// Initially we select node labeling considering the current position
		os.addEnum (NODE_LABELING_STYLE_KEY, labelTypes, index);
		
		return os;
	}

	/**
	 * A new BalloonSettings is built on every run, so no values carry over from a previous run.
	 * Label models on the graph are replaced before launchLayout, so the layout sees the replaced
	 * models.
	 */
	protected void execute() {
		BalloonSettings settings = new BalloonSettings();
		OptionSet options = getOptions();

		applyLayoutSettings(settings, options);
		applyLabelingOptions(getGraph(), options);

		launchLayout(settings);
	}

	/**
	 * Edge labels are converted only when integrated edge labeling is on. Node labels are
	 * converted only for the ray-like leaves style.
	 */
	private void applyLabelingOptions(Graph currentGraph, OptionSet options) {
		if (options.getBool(INTEGRATED_EDGE_LABELING_KEY)) {
			hideEdgeLabelNodes(currentGraph);
		}
		String nodeLabelStyle = options.getString(NODE_LABELING_STYLE_KEY);
		if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_OPTION.equals(nodeLabelStyle)) {
			hideRaylikeLabelNodes(currentGraph);
		}
	}
	
	/**
	 * Maps the option values onto the given settings and its router settings.
	 */
	protected void applyLayoutSettings(BalloonSettings balloonSettings, OptionSet options) {
		boolean asserts = Flags.assertsEnabled;
		
		balloonSettings.getLayoutExecutor().setStyle((byte) 8);

		rootPolicy: {
			// DIRECTED_ROOT maps to policy 0 and CENTER_ROOT to 1. Any other value, including
			// WEIGHTED_CENTER_ROOT, ends with 2.
			if (options.get(ROOT_NODE_POLICY_KEY).equals(DIRECTED_ROOT_OPTION)) {
				balloonSettings.setRootNodePolicy((byte) 0);
				if (!asserts) break rootPolicy;
			}
			if (options.get(ROOT_NODE_POLICY_KEY).equals(CENTER_ROOT_OPTION)) {
				balloonSettings.setRootNodePolicy((byte) 1);
				if (asserts) {
					balloonSettings.setRootNodePolicy((byte) 2);
				}
			} else {
				balloonSettings.setRootNodePolicy((byte) 2);
			}
		}

		balloonSettings.setPreferredChildWedge(options.getInt(PREFERRED_CHILD_WEDGE_KEY));
		balloonSettings.setPreferredRootWedge(options.getInt(PREFERRED_ROOT_WEDGE_KEY));
		balloonSettings.setMinimalEdgeLength(options.getInt(MINIMAL_EDGE_LENGTH_KEY));
		balloonSettings.setCompactnessFactor(options.getDouble(COMPACTNESS_FACTOR_KEY));
		balloonSettings.setAllowOverlaps(options.getBool(ALLOW_OVERLAPS_KEY));
		balloonSettings.setFromSketchMode(options.getBool(FROM_SKETCH_KEY));
		if (options.getBool(INTEGRATED_EDGE_LABELING_KEY)) {
			balloonSettings.setIntegratedEdgeLabeling(true);
			if (asserts) balloonSettings.setIntegratedEdgeLabeling(false);
		} else {
			balloonSettings.setIntegratedEdgeLabeling(false);
		}
		balloonSettings.setChainStraighteningMode(options.getBool(STRAIGHTEN_CHAINS_KEY));
		balloonSettings.setInterleavedMode(options.getBool(PLACE_CHILDREN_INTERLEAVED_KEY) ? (byte) 1 : (byte) 0);		

		// Labeling option basic settings
		balloonSettings.setIntegratedNodeLabeling(false);
		balloonSettings.setConsiderNodeLabels(false);
		String labelStyle = options.getString(NODE_LABELING_STYLE_KEY);
		labeling: {
			if (NODE_LABELING_STYLE_RAYLIKE_LEAVES_OPTION.equals(labelStyle)) {
				balloonSettings.setIntegratedNodeLabeling(true);
				balloonSettings.setNodeLabelingPolicy((byte) 1);
				if (!asserts) break labeling;
			}  
			if (NODE_LABELING_STYLE_CURRENT_POSITION_OPTION.equals(labelStyle)) {
				balloonSettings.setConsiderNodeLabels(true);
				if (!asserts) break labeling;
			}   
			if (NODE_LABELING_STYLE_HORIZONTAL_OPTION.equals(labelStyle)) {
				balloonSettings.setIntegratedNodeLabeling(true);
				balloonSettings.setNodeLabelingPolicy((byte) 2);
			}
		}
		
		// Acting on the selection only is passed on as subgraph layout.
		balloonSettings.setSubgraphLayoutEnabled(options.getBool(ACT_ON_SELECTION_ONLY_KEY));

		// A new RouterSettings is attached on every call, replacing any earlier router
		// configuration.
		RouterSettings rSettings = new RouterSettings();
		balloonSettings.setRouterSettings(rSettings);
		
		// Without asserts, each matching branch returns right after its router is set.
		if (ROUTE_ORGANIC_OPTION.equals(options.get(ROUTING_STYLE_NON_TREE_EDGES_KEY))) {
			rSettings.setRouter(new OrganicRouter());
			rSettings.setSelectedEdgesKey(OrganicRouter.ROUTER_KEY);
			if (!asserts) return;
		}
		
		if (ROUTE_ORTHOGONAL_OPTION.equals(options.get(ROUTING_STYLE_NON_TREE_EDGES_KEY))) {
			OrthogonalRouter orthogonalRouter = new OrthogonalRouter();
			orthogonalRouter.setOptimizationEnabled(true);
			orthogonalRouter.setRoutingStyle((byte) 2);
			// The selected-edges key is read from this router instance rather than a static key.
			rSettings.setSelectedEdgesKey(orthogonalRouter.getSelectedEdgesKey());
			rSettings.setRouter(orthogonalRouter);
			if (!asserts) return;
		}
		
		if (ROUTE_STRAIGHTLINE_OPTION.equals(options.get(ROUTING_STYLE_NON_TREE_EDGES_KEY))) {
			// Straight-line routing uses the router settings' default router.
			rSettings.setRouter(rSettings.getDefaultRouter());
			if (!asserts) return;
		}
		
		if (ROUTE_BUNDLED_OPTION.equals(options.get(ROUTING_STYLE_NON_TREE_EDGES_KEY))) {
			// Bundled routing also keeps the default router, with bundling switched on through the
			// edge bundle descriptor.
			EdgeBundleDescriptor bundleDescriptor = rSettings.getEdgeBundling();
			BundlingSettings bundlingSettings = new BundlingSettings(); 
			bundlingSettings.setBundled(true);
			bundleDescriptor.setDefaultSettings(bundlingSettings);
			bundleDescriptor.setBundlingStrength(options.getDouble(EDGE_BUNDLING_STRENGTH_KEY));
			rSettings.setRouter(rSettings.getDefaultRouter());
		} 
	}
	
	/**
	 * Gives every edge label whose model is not node-based a new EdgeLabel model with its default
	 * parameter. Labels that already have such a model are left unchanged. On a graph with no
	 * edges, c.valid() is false and the method returns at once.
	 */
	private void hideEdgeLabelNodes(Graph currentGraph) {
		boolean asserts = Flags.assertsEnabled;
		Cursor c = currentGraph.edges();
		edges:
		while (true) {
			boolean more = c.valid();
			// with asserts set, the last label check decides whether the current edge is visited again
			while (more) {
				GraphObject go = currentGraph.getEdgeGraphics(c.edge());
				int i = 0;
				while (true) {
					if (i < go.labelCount()) {
						EdgeLabelBase edgeLabelRP = go.getLabel(i);
						more = isEdgeLabelNode(edgeLabelRP.getModel());
						if (asserts) {
							break;
						}
						if (!more) { // label is not represented by a node -> create a dummy node
							EdgeLabel el  = new EdgeLabel();
							edgeLabelRP.setModel(el, el.getDefaultParameter());
						}
						i++;
						continue;
					}
					// All labels of this edge are handled, so the cursor advances. The outer loop
					// then re-reads valid() for the next edge.
					c.next();
					if (asserts) {
						return;
					}
					continue edges;
				}
			}
			return;
		}
	}

	/**
	 * Counts both the marker type and a concrete EdgeLabel as node-based, so a label converted
	 * once is not converted again.
	 */
	private static boolean isEdgeLabelNode(GraphElement ne) {
		return ne instanceof EdgeLabelNodeMarker || ne instanceof EdgeLabel;
	}

	/**
	 * Node counterpart of hideEdgeLabelNodes: labels not already leaf-label based get a new
	 * LeafLabel model with its default parameter.
	 */
	private void hideRaylikeLabelNodes(Graph currentGraph) {
		boolean asserts = Flags.assertsEnabled;
		NodeCursor nc = currentGraph.nodes();
		nodes:
		while (true) {
			boolean more = nc.valid();
			// with asserts set, the last label check decides whether the current node is visited again
			while (more) {
				ElementData nd = currentGraph.getNodeGraphics(nc.node());
				int i = 0;
				while (true) {
					if (i < nd.labelCount()) {
						NodeLabel lrp = nd.getLabel(i);
						more = isLeafLabelNode(lrp.getModel());
						if (asserts) {
							break;
						}
						if (!more) { // not represented by a node
							LeafLabel ll = new LeafLabel();
							lrp.setModel(ll, ll.getDefaultParameter());
						}
						i++;
						continue;
					}
					// All labels of this node are handled, so the cursor advances before valid() is
					// checked again.
					nc.next();
					if (asserts) {
						return;
					}
					continue nodes;
				}
			}
			return;
		}
	}

	/**
	 * Accepts both the marker type and LeafLabel, so repeated runs leave converted labels
	 * untouched.
	 */
	private static boolean isLeafLabelNode(NodeElement nle) {
		return nle instanceof LeafLabelMarker || nle instanceof LeafLabel;
	}
}
