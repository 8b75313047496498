/*
 * Builds a user option set whose defaults are read from a fresh OrthogonalRouter, then on each run
 * copies those options back onto a new router and launches it. createOptions and configure must
 * agree on the option keys and enum value strings declared below, since configure picks behaviour
 * by comparing those strings. execute brackets the run with installHooks and uninstallHooks, which
 * add selection data providers to the graph only for the two selection scopes. The two boolean
 * fields carry state from install to uninstall, so the pair must run in that order with the same
 * scope setting.
 */
package app.routing;

import app.table.Graph;
import app.ui.table.ConstraintBuilder;
import app.ui.table.DoubleOption;
import app.ui.table.OptionGroup;
import app.ui.table.OptionSet;
import app.layout.LayoutKeys;
import app.layout.router.polyline.EdgeDescriptor;
import app.layout.router.polyline.Grid;
import app.layout.router.polyline.OrthogonalRouter;
import app.layout.router.polyline.PenaltySettings;

/**
 * Module that creates, configures and runs the {@link OrthogonalRouter}, including its
 * poly-line routing options.
 */
public class PolylineEdgeRouter extends AbstractLayoutProvider implements FilterFactory {

	/**
	 * Identifier handed to the superclass constructor.
	 */
	private static final String ROUTER_ID = "POLYLINE_EDGE_ROUTER";

	/**
	 * Each constant below is either an option key or one of the enum entry strings; configure
	 * matches the entry strings with equals, so a renamed value must be renamed in both places.
	 */
	protected static final String LAYOUT_KEY = "LAYOUT";
	protected static final String SCOPE_KEY = "SCOPE";
	protected static final String SCOPE_ALL_EDGES = "SCOPE_ALL_EDGES";
	protected static final String SCOPE_SELECTED_EDGES = "SCOPE_SELECTED_EDGES";
	protected static final String SCOPE_EDGES_AT_SELECTED_NODES = "SCOPE_EDGES_AT_SELECTED_NODES";

	protected static final String OPTIMIZATION_STRATEGY = "OPTIMIZATION_STRATEGY";
	protected static final String STRATEGY_BALANCED = "STRATEGY_BALANCED";
	protected static final String STRATEGY_MINIMIZE_BENDS = "STRATEGY_MINIMIZE_BENDS";
	protected static final String STRATEGY_MINIMIZE_CROSSINGS = "STRATEGY_MINIMIZE_CROSSINGS";

	protected static final String MONOTONIC_RESTRICTION = "MONOTONIC_RESTRICTION";
	protected static final String MONOTONIC_NONE = "MONOTONIC_NONE";
	protected static final String MONOTONIC_HORIZONTAL = "MONOTONIC_HORIZONTAL";
	protected static final String MONOTONIC_VERTICAL = "MONOTONIC_VERTICAL";
	protected static final String MONOTONIC_BOTH = "MONOTONIC_BOTH";

	protected static final String MINIMAL_DISTANCES = "MINIMAL_DISTANCES";
	protected static final String MINIMAL_EDGE_TO_EDGE_DISTANCE = "MINIMAL_EDGE_TO_EDGE_DISTANCE";
	protected static final String MINIMAL_NODE_TO_EDGE_DISTANCE = "MINIMAL_NODE_TO_EDGE_DISTANCE";
	protected static final String MINIMAL_NODE_CORNER_DISTANCE = "MINIMAL_NODE_CORNER_DISTANCE";
	protected static final String MINIMAL_FIRST_SEGMENT_LENGTH = "MINIMAL_FIRST_SEGMENT_LENGTH";
	protected static final String MINIMAL_LAST_SEGMENT_LENGTH = "MINIMAL_LAST_SEGMENT_LENGTH";

	protected static final String GRID_SETTINGS = "GRID_SETTINGS";
	protected static final String GRID_ENABLED = "GRID_ENABLED";
	protected static final String GRID_SPACING = "GRID_SPACING";

	protected static final String CONSIDER_NODE_LABELS = "CONSIDER_NODE_LABELS";
	protected static final String CONSIDER_EDGE_LABELS = "CONSIDER_EDGE_LABELS";

	protected static final String ENABLE_REROUTING = "ENABLE_REROUTING";
	protected static final String MAXIMAL_DURATION = "MAXIMAL_DURATION";

	protected static final String POLYLINE_ROUTING = "POLYLINE_ROUTING";
	protected static final String ENABLE_POLYLINE_ROUTING = "ENABLE_POLYLINE_ROUTING";
	protected static final String PREFERRED_POLYLINE_SEGMENT_LENGTH = "PREFERRED_POLYLINE_SEGMENT_LENGTH";

	/**
	 * True only while this module has added the provider itself; a provider already present on the
	 * graph is neither replaced nor removed.
	 */
	private boolean selectedEdgesHookInstalled;
	private boolean selectedNodesHookInstalled;

	public PolylineEdgeRouter() {
		super(ROUTER_ID);
		setEnabled(true);
	}

	/**
	 * Creates the option set for the router.
	 */
	protected OptionSet createOptions() {
		OptionSet dest = new OptionSet(getName());
		ConstraintBuilder cb = new ConstraintBuilder(dest);

		// A throwaway router whose current settings serve as the option defaults.
		OrthogonalRouter algorithm = new OrthogonalRouter();
		EdgeDescriptor comp = algorithm.getDefaultEdgeDescriptor();
		Grid grid = algorithm.getGrid();

		dest.useSection(LAYOUT_KEY);
		// Default index is 0 (all edges) when the router's scope is 0, otherwise 1 (selected
		// edges); index 2 is never the default.
		dest.addEnum(SCOPE_KEY, new String[]{SCOPE_ALL_EDGES, SCOPE_SELECTED_EDGES,
				SCOPE_EDGES_AT_SELECTED_NODES}, (algorithm.getScope() == 0) ? 0 : 1);
		dest.addEnum(OPTIMIZATION_STRATEGY, new String[]{STRATEGY_BALANCED, STRATEGY_MINIMIZE_BENDS,
				STRATEGY_MINIMIZE_CROSSINGS}, 0);
		dest.addEnum(MONOTONIC_RESTRICTION, new String[]{MONOTONIC_NONE, MONOTONIC_HORIZONTAL,
				MONOTONIC_VERTICAL, MONOTONIC_BOTH}, comp.getMonotonicRestriction());

		// The group only titles and collects these options for display; each one is still
		// registered in dest through addDouble.
		OptionGroup min = new OptionGroup();
		min.setProperty("OptionGroup.title", MINIMAL_DISTANCES);
		min.addOption(dest.addDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE, comp.getMinimalEdgeToEdgeDistance()));
		min.addOption(dest.addDouble(MINIMAL_NODE_TO_EDGE_DISTANCE, algorithm.getMinimalNodeToEdgeDistance()));
		min.addOption(dest.addDouble(MINIMAL_NODE_CORNER_DISTANCE, comp.getMinimalNodeCornerDistance()));
		min.addOption(dest.addDouble(MINIMAL_FIRST_SEGMENT_LENGTH, comp.getMinimalFirstSegmentLength()));
		min.addOption(dest.addDouble(MINIMAL_LAST_SEGMENT_LENGTH, comp.getMinimalLastSegmentLength()));

		OptionGroup gg = new OptionGroup();
		gg.setProperty("OptionGroup.title", GRID_SETTINGS);
		// The grid starts enabled only if the router already has a grid, and spacing falls back to
		// 10.0 when it has none.
		DoubleOption gridEnabled = gg.addOption(dest
				.addBool(GRID_ENABLED, grid != null));
		DoubleOption spacing = gg.addOption(dest
				.addDouble(GRID_SPACING, (grid != null) ? grid.getSpacing() : 10.0));
		// Spacing stays editable only while the grid checkbox is TRUE.
		cb.enableOnValue(gridEnabled, Boolean.TRUE, spacing);

		dest.addBool(CONSIDER_NODE_LABELS, algorithm.isConsiderNodeLabels());
		dest.addBool(CONSIDER_EDGE_LABELS, algorithm.isConsiderEdgeLabels());

		// Rerouting
		dest.addBool(ENABLE_REROUTING, algorithm.isReroutingEnabled());
		// A value of 0 is treated by configure as no time limit.
		dest.addInt(MAXIMAL_DURATION, 0);

		dest.useSection(POLYLINE_ROUTING); // Poly-line

		// Poly-line routing defaults to on regardless of the router's own setting, and the segment
		// length is editable only while it is on.
		DoubleOption polylineEnabled = dest.addBool(ENABLE_POLYLINE_ROUTING, true);
		DoubleOption prefLength = dest.addDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH,
				algorithm.getPreferredPolylineSegmentLength());
		cb.enableOnValue(polylineEnabled, Boolean.TRUE, prefLength);

		return dest;
	}

	/**
	 * Runs the orthogonal routing algorithm.
	 */
	protected void execute() {
		// A new router per run, so nothing set by an earlier run carries over.
		OrthogonalRouter algorithm = new OrthogonalRouter();
		OptionSet settings = getOptions();

		configure(algorithm, settings);

		Graph g = getGraph();
		// Hooks go in before the layout and come out in the finally block, so they are removed
		// even when the layout throws.
		installHooks(g, settings);

		try {
			launchLayout(algorithm);
		} finally {
			uninstallHooks(g, settings);
		}
	}

	/**
	 * Installs selected edges or selected nodes hooks into the graph, depending on the {@link #SCOPE_KEY} option.
	 */
	protected void installHooks(Graph g, OptionSet settings) {
		// The hook is added only when the graph has no provider under that key yet; the flag
		// records whether this module added it.
		if (SCOPE_SELECTED_EDGES.equals(settings.getString(SCOPE_KEY))) {
			selectedEdgesHookInstalled = g.getDataProvider(LayoutKeys.SELECTED_EDGES) == null;
			if (selectedEdgesHookInstalled) {
				g.addDataProvider(LayoutKeys.SELECTED_EDGES, new EdgeGraphFilter(this, g));
			}
		}
		if (SCOPE_EDGES_AT_SELECTED_NODES.equals(settings.getString(SCOPE_KEY))) {
			selectedNodesHookInstalled = g.getDataProvider(LayoutKeys.SELECTED_NODES) == null;
			if (selectedNodesHookInstalled) {
				g.addDataProvider(LayoutKeys.SELECTED_NODES, new SelectedNodesProvider(this, g));
			}
		}
	}

	/**
	 * Uninstalls the hooks installed earlier by {@link #installHooks(Graph, OptionSet)}.
	 */
	protected void uninstallHooks(Graph g, OptionSet settings) {
		// Reads the scope option again, so settings must still hold the scope used at install time
		// or the matching flag is not checked.
		if (SCOPE_SELECTED_EDGES.equals(settings.getString(SCOPE_KEY))) {
			if (selectedEdgesHookInstalled) {
				// Reset so a later run that finds an existing provider does not remove it.
				selectedEdgesHookInstalled = false;
				g.removeDataProvider(LayoutKeys.SELECTED_EDGES);
			}
		}
		if (SCOPE_EDGES_AT_SELECTED_NODES.equals(settings.getString(SCOPE_KEY))) {
			if (selectedNodesHookInstalled) {
				selectedNodesHookInstalled = false;
				g.removeDataProvider(LayoutKeys.SELECTED_NODES);
			}
		}
	}

	/**
	 * Configures the specified instance of {@link OrthogonalRouter} using the given options.
	 */
	protected void configure(OrthogonalRouter algorithm, OptionSet settings) {
		// Edges at selected nodes maps to 4, all edges to 0, and every other value, including
		// selected edges, falls through to 2.
		String scope = settings.getString(SCOPE_KEY);
		if (SCOPE_EDGES_AT_SELECTED_NODES.equals(scope)) {
			algorithm.setScope((byte) 4);
		} else if (SCOPE_ALL_EDGES.equals(scope)) {
			algorithm.setScope((byte) 0);
		} else {
			algorithm.setScope((byte) 2);
		}

		EdgeDescriptor comp = algorithm.getDefaultEdgeDescriptor();
		String strategy = settings.getString(OPTIMIZATION_STRATEGY);
		PenaltySettings config = comp.getPenaltySettings();
		// The bend penalty is 3.0 in every branch; only the crossing penalty changes: 1.0 for
		// balanced, 0.0 for minimize bends so crossings cost nothing, and 5.0 for minimize
		// crossings or any unmatched value.
		if (strategy.equals(STRATEGY_BALANCED)) {
			config.setBendPenalty(3.0);
			config.setEdgeCrossingPenalty(1.0);
		} else if (strategy.equals(STRATEGY_MINIMIZE_BENDS)) {
			config.setBendPenalty(3.0);
			config.setEdgeCrossingPenalty(0.0);
		} else {
			config.setBendPenalty(3.0);
			config.setEdgeCrossingPenalty(5.0);
		}

		String monotonic = settings.getString(MONOTONIC_RESTRICTION);
		// Both maps to 3, horizontal to 2, vertical to 1, and none or any unmatched value to 0.
		if (monotonic.equals(MONOTONIC_BOTH)) {
			comp.setMonotonicRestriction((byte) 3);
		} else if (monotonic.equals(MONOTONIC_HORIZONTAL)) {
			comp.setMonotonicRestriction((byte) 2);
		} else if (monotonic.equals(MONOTONIC_VERTICAL)) {
			comp.setMonotonicRestriction((byte) 1);
		} else {
			comp.setMonotonicRestriction((byte) 0);
		}

		comp.setMinimalEdgeToEdgeDistance(settings.getDouble(MINIMAL_EDGE_TO_EDGE_DISTANCE));
		// The node-to-edge distance goes to the router itself, while the other distances go to the
		// default edge descriptor.
		algorithm.setMinimalNodeToEdgeDistance(settings.getDouble(MINIMAL_NODE_TO_EDGE_DISTANCE));
		comp.setMinimalNodeCornerDistance(settings.getDouble(MINIMAL_NODE_CORNER_DISTANCE));
		comp.setMinimalFirstSegmentLength(settings.getDouble(MINIMAL_FIRST_SEGMENT_LENGTH));
		comp.setMinimalLastSegmentLength(settings.getDouble(MINIMAL_LAST_SEGMENT_LENGTH));

		// An enabled grid is anchored at origin (0, 0) with the chosen spacing; disabling it
		// clears the router's grid with null.
		if (settings.getBool(GRID_ENABLED)) {
			double spacing = settings.getDouble(GRID_SPACING);
			algorithm.setGrid(new Grid(0.0, 0.0, spacing));
		} else {
			algorithm.setGrid(null);
		}

		algorithm.setConsiderNodeLabels(settings.getBool(CONSIDER_NODE_LABELS));
		algorithm.setConsiderEdgeLabels(settings.getBool(CONSIDER_EDGE_LABELS));

		algorithm.setReroutingEnabled(settings.getBool(ENABLE_REROUTING));
		algorithm.setPolylineRoutingEnabled(settings.getBool(ENABLE_POLYLINE_ROUTING));
		algorithm.setPreferredPolylineSegmentLength(settings.getDouble(PREFERRED_POLYLINE_SEGMENT_LENGTH));

		// 0 means unbounded and becomes Long.MAX_VALUE; any other value is multiplied by 1000 in
		// int arithmetic, so 30 becomes 30000.
		int maxDuration = settings.getInt(MAXIMAL_DURATION);
		if (maxDuration == 0)
			algorithm.setMaximumDuration(Long.MAX_VALUE);
		else
			algorithm.setMaximumDuration(maxDuration * 1000);
	}
}
