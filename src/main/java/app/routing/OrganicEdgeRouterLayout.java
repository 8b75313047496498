/*
 * Exposes the organic edge router as a layout provider with a small option set. createOptions
 * seeds its defaults from a fresh OrganicRouter. execute builds a second router, copies the chosen
 * option values onto it through applyOptions, assembles a step list and launches it. When
 * selection-only is on, the selected edges are installed as data providers around the launch and
 * the earlier providers are put back afterwards.
 */
package app.routing;

import app.table.EdgeSelections;
import app.table.Graph;
import app.ui.table.OptionGroup;
import app.ui.table.OptionSet;
import app.layout.LayoutStepList;
import app.layout.MoveNodesStep;
import app.layout.SelectionStep;
import app.layout.runner.LayoutRunner;
import app.layout.router.OrganicRouter;
import app.layout.geometry.Offset;
import app.graph.ObjectMap;

/**
 * Layout provider that runs the organic edge router.
 */
public class OrganicEdgeRouterLayout extends AbstractLayoutProvider {
  protected static final String ALGORITHM_ID = "ORGANIC_EDGE_ROUTER";

  protected static final String LAYOUT_OPTIONS_GROUP = "LAYOUT_OPTIONS";
  protected static final String SELECTION_ONLY_OPTION = "SELECTION_ONLY";
  protected static final String MIN_NODE_DISTANCE_OPTION = "MINIMAL_NODE_DISTANCE";
  protected static final String USE_BENDS_OPTION = "USE_BENDS";
  protected static final String ROUTE_ONLY_NECESSARY_OPTION = "ROUTE_ONLY_NECESSARY";
  protected static final String ALLOW_MOVING_NODES_OPTION = "ALLOW_MOVING_NODES";

  public OrganicEdgeRouterLayout() {
    super(ALGORITHM_ID);
  }

  /**
   * Creates the option set, taking the defaults from a fresh router.
   */
  protected OptionSet createOptions() {
    OptionSet options = new OptionSet(getName());
    OrganicRouter router = new OrganicRouter();
    OptionGroup optionGroup = new OptionGroup();
    optionGroup.setProperty("OptionGroup.title", LAYOUT_OPTIONS_GROUP);
    optionGroup.addOption(options.addBool(SELECTION_ONLY_OPTION, false));
    // The default distance is the router's own, truncated to int, and the option is declared with
    // the range 10 to 300.
    optionGroup.addOption(options.addInt(MIN_NODE_DISTANCE_OPTION,
        (int) router.getDefaultDistance(), 10, 300));
    optionGroup.addOption(options.addBool(USE_BENDS_OPTION, router.usesBends()));
    // The option is stored inverted: a router that routes all edges gives a default of false here,
    // and applyOptions inverts it back.
    optionGroup.addOption(options.addBool(ROUTE_ONLY_NECESSARY_OPTION, !router.isRouteAllEdges()));
    optionGroup.addOption(options.addBool(ALLOW_MOVING_NODES_OPTION, false));
    return options;
  }

  /**
   * Builds the layout steps from the options and runs them.
   */
  protected void execute() {
    OrganicRouter router = new OrganicRouter();
    OptionSet options = getOptions();
    // Options must be applied before the steps are built, since the usesBends check below reads
    // the value just set from USE_BENDS.
    applyOptions(router, options);
    LayoutStepList defaultSteps = new LayoutStepList();

    // Assemble the layout steps.
    if (options.getBool(ALLOW_MOVING_NODES_OPTION)) {
      MoveNodesStep nodeMover = new MoveNodesStep();
      nodeMover.addTarget(router.getNodeSeparator());
      nodeMover.addTarget(new Offset(0.0));
      defaultSteps.add(nodeMover);
    }
    // With bends, the router is handed to the selection step and is added as its own step only in
    // debug mode; without bends, it is the only routing step.
    if (router.usesBends()) {
      SelectionStep selectionStep = new SelectionStep();
      selectionStep.setKey(OrganicRouter.ROUTER_KEY);
      selectionStep.setSelectionOnly(options.getBool(SELECTION_ONLY_OPTION));
      selectionStep.setRouter(router);
      defaultSteps.add(selectionStep);
      if (Flags.debug) {
        defaultSteps.add(router);
      }
    } else {
      defaultSteps.add(router);
    }
    // Control selection-only execution.
    Graph graph = getGraph();
    // Providers are installed before the launch and restored in the finally block, so the graph
    // gets its previous providers back even if launchLayout throws.
    prepareSelection(graph, options);
    try {
      launchLayout(new LayoutRunner(defaultSteps));
    } finally {
      restoreSelection(graph, options);
    }
  }

  protected void prepareSelection(Graph graph, OptionSet options) {
    if (options.getBool(SELECTION_ONLY_OPTION)) {
      ObjectMap selectedEdges = EdgeSelections.selectedEdges(graph);
      // Each key is backed up before being overwritten; the same selected-edge map serves both
      // keys.
      backupDataProvider(graph, SelectionStep.STEP_KEY);
      graph.addDataProvider(SelectionStep.STEP_KEY, selectedEdges);
      backupDataProvider(graph, OrganicRouter.ROUTER_KEY);
      graph.addDataProvider(OrganicRouter.ROUTER_KEY, selectedEdges);
    } 
  }

  protected void restoreSelection(Graph graph, OptionSet options) {
    if (options.getBool(SELECTION_ONLY_OPTION)) {
      // Restores the keys in the reverse of their installation order.
      restoreDataProvider(graph, OrganicRouter.ROUTER_KEY);
      restoreDataProvider(graph, SelectionStep.STEP_KEY);
    } 
  }

  protected void applyOptions(OrganicRouter organicRouter, OptionSet options) {
    organicRouter.setMinNodeDistance(options.getInt(MIN_NODE_DISTANCE_OPTION));
    organicRouter.setUseBends(options.getBool(USE_BENDS_OPTION));
    organicRouter.setRouteAll(!options.getBool(ROUTE_ONLY_NECESSARY_OPTION));
  }
}
