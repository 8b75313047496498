/*
 * Offers a user-facing option set for edge routing and runs a layout that routes edges
 * orthogonally, either with a pattern-based path finder or with channel routing. createOptions
 * seeds its defaults from the router that a fresh RoutingConfig carries. execute then turns the
 * chosen options into a new RoutingConfig with the selected router plus a RoutingStage. It wraps
 * the layout run with a scope filter registered on the graph under RoutingConfig.ROUTING_KEY. The
 * handlerInstalled flag links installScopeHandler and removeScopeHandler, so a filter is removed
 * only by the instance that added it.
 */
package app.routing;

import app.table.Graph;
import app.ui.table.ConstraintBuilder;
import app.ui.table.ParameterOption;
import app.ui.table.DoubleOption;
import app.ui.table.OptionGroup;
import app.ui.table.OptionSet;
import app.layout.RouterBase;
import app.layout.router.ChannelRouting;
import app.layout.router.OrthogonalRouting;
import app.layout.router.RoutingConfig;
import app.layout.router.RoutingStage;

public class ChannelEdgeRouter
  extends AbstractLayoutProvider
{
  /**
   * Option keys and enum values matching the literals used in createOptions and read back in the
   * configure methods.
   */
  protected static final String routerName = "CHANNEL_EDGE_ROUTER";
  protected static final String layoutOptionsGroup = "LAYOUT_OPTIONS";
  protected static final String pathFinderOption = "PATHFINDER";
  protected static final String orthogonalPatternOption = "ORTHOGONAL_PATTERN_PATH_FINDER";
  protected static final String orthogonalShortestPathOption = "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";
  protected static final String scopeOption = "SCOPE";
  protected static final String scopeAllEdgesValue = "SCOPE_ALL_EDGES";
  protected static final String scopeSelectedEdgesValue = "SCOPE_SELECTED_EDGES";
  protected static final String scopeSelectedNodesValue = "SCOPE_AT_SELECTED_NODES";
  protected static final String minimumDistanceOption = "MINIMUM_DISTANCE";
  protected static final String activateGridRoutingOption = "ACTIVATE_GRID_ROUTING";
  protected static final String gridSpacingOption = "GRID_SPACING";
  protected static final String costOption = "COST";
  protected static final String bendCostFactorOption = "BEND_COST_FACTOR";
  protected static final String edgeCrossingCostOption = "EDGE_CROSSING_COST";
  protected static final String nodeCrossingCostOption = "NODE_CROSSING_COST";
  /**
   * True only while this router's own scope filter sits on the graph, so a filter supplied by
   * someone else is never removed.
   */
  private boolean handlerInstalled;
  
  public ChannelEdgeRouter()
  {
    super("CHANNEL_EDGE_ROUTER");
    setEnabled(true);
  }
  
  /**
   * Defaults come from a throwaway RoutingConfig. All six values come from an orthogonal router. A
   * channel router supplies only distance and grid values, and costs fall back to 1, 5 and 50. Any
   * other router gets fixed values: distance 10, grid on, spacing 20, costs 1, 5 and 20.
   */
  protected OptionSet createOptions()
  {
    OptionSet options = new OptionSet(getName());
    ConstraintBuilder builder = new ConstraintBuilder(options);
    RoutingConfig config = new RoutingConfig();
    double minimumDistance;
    double costBendFactor;
    double costEdgeCrossings;
    double costNodeCrossings;
    double gridSpacing;
    boolean activateGridRouting;
    if (config.getRouter() instanceof OrthogonalRouting)
    {
      OrthogonalRouting router = (OrthogonalRouting)config.getRouter();
      minimumDistance = router.getMinimumDistance();
      activateGridRouting = router.isActivateGridRouting();
      gridSpacing = router.getGridSpacing();
      costBendFactor = router.getBendCostFactor();
      costEdgeCrossings = router.getEdgeCrossingCost();
      costNodeCrossings = router.getNodeCrossingCost();
    }
    else
    {
      if ((config.getRouter() instanceof ChannelRouting))
      {
        ChannelRouting router = (ChannelRouting)config.getRouter();
        minimumDistance = router.getMinimumDistance();
        activateGridRouting = router.isActivateGridRouting();
        gridSpacing = router.getGridSpacing();
        costBendFactor = 1.0D;
        costEdgeCrossings = 5.0D;
        costNodeCrossings = 50.0D;
      }
      else
      {
        minimumDistance = 10.0D;
        activateGridRouting = true;
        gridSpacing = 20.0D;
        costBendFactor = 1.0D;
        costEdgeCrossings = 5.0D;
        costNodeCrossings = 20.0D;
      }
    }
    boolean isChannel = config.getRouter() instanceof ChannelRouting;
    
    OptionGroup layoutGroup = new OptionGroup();
    layoutGroup.setProperty("OptionGroup.title", "LAYOUT_OPTIONS");
    // Index 1 preselects the shortest-path finder when the default router is a channel router;
    // otherwise the pattern finder at index 0 is preselected.
    DoubleOption pathFinder = layoutGroup.addOption(options.addEnum("PATHFINDER", new String[] { "ORTHOGONAL_PATTERN_PATH_FINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER" }, isChannel ? 1 : 0));
    layoutGroup.addOption(options.addEnum("SCOPE", new String[] { "SCOPE_ALL_EDGES", "SCOPE_SELECTED_EDGES", "SCOPE_AT_SELECTED_NODES" }, 0));
    DoubleOption minimumDistanceOption = layoutGroup.addOption(options.addDouble("MINIMUM_DISTANCE", minimumDistance));
    // The minimum distance floor of 4 is applied only when the default router is a channel router.
    if (isChannel) {
      minimumDistanceOption.setProperty(ParameterOption.MIN_VALUE, new Double(4.0D));
    }
    DoubleOption activateGridRoutingOption = layoutGroup.addOption(options.addBool("ACTIVATE_GRID_ROUTING", activateGridRouting));
    DoubleOption gridSpacingOption = layoutGroup.addOption(options.addDouble("GRID_SPACING", gridSpacing));
    gridSpacingOption.setProperty(ParameterOption.MIN_VALUE, new Double(2.0D));
    // Grid spacing is editable only while grid routing is switched on.
    builder.enableOnValue(activateGridRoutingOption, Boolean.TRUE, gridSpacingOption);
    
    OptionGroup costGroup = new OptionGroup();
    costGroup.setProperty("OptionGroup.title", "COST");
    DoubleOption costBendFactorOption = costGroup.addOption(options.addDouble("BEND_COST_FACTOR", costBendFactor));
    DoubleOption costEdgeCrossingsOption = costGroup.addOption(options.addDouble("EDGE_CROSSING_COST", costEdgeCrossings));
    DoubleOption costNodeCrossingsOption = costGroup.addOption(options.addDouble("NODE_CROSSING_COST", costNodeCrossings));
    
    // The three cost options are editable only while the pattern path finder is selected.
    builder.enableOnValue(pathFinder, "ORTHOGONAL_PATTERN_PATH_FINDER", costBendFactorOption);
    builder.enableOnValue(pathFinder, "ORTHOGONAL_PATTERN_PATH_FINDER", costEdgeCrossingsOption);
    builder.enableOnValue(pathFinder, "ORTHOGONAL_PATTERN_PATH_FINDER", costNodeCrossingsOption);
    
    return options;
  }
  
  /**
   * A new RoutingConfig is built on every run, so option changes take effect without stale router
   * state.
   */
  protected void execute()
  {
    RoutingConfig config = new RoutingConfig();
    OptionSet options = getOptions();
    configureRouting(config, options);
    
    Graph graph = getGraph();
    installScopeHandler(graph, options);
    try
    {
      launchLayout(config);
    }
    finally
    {
      // Removing in finally keeps the scope filter from staying on the graph when the layout
      // throws.
      removeScopeHandler(graph, options);
    }
  }
  
  // Registers a filter for the chosen scope unless the graph already has one
  protected void installScopeHandler(Graph graph, OptionSet options)
  {
    // The flag is decided before any filter is added; an existing provider is left in place and
    // used as is.
    this.handlerInstalled = (graph.getDataProvider(RoutingConfig.ROUTING_KEY) == null);
    if (this.handlerInstalled) {
      if (options.getString("SCOPE").equals("SCOPE_ALL_EDGES"))
      {
        graph.addDataProvider(RoutingConfig.ROUTING_KEY, new AcceptAllFilter(this));
      }
      else if (options.getString("SCOPE").equals("SCOPE_SELECTED_EDGES"))
      {
        graph.addDataProvider(RoutingConfig.ROUTING_KEY, new EdgeMembershipFilter(this, graph));
      }
      else
      {
        // Any scope other than all edges or selected edges, including the selected-nodes value,
        // gets the endpoint-based filter.
        graph.addDataProvider(RoutingConfig.ROUTING_KEY, new EndpointMembershipFilter(this, graph));
      }
    }
  }
  
  protected void removeScopeHandler(Graph graph, OptionSet options)
  {
    // Clearing the flag first makes a repeated call a no-op rather than removing a provider added
    // later by other code.
    if (this.handlerInstalled)
    {
      this.handlerInstalled = false;
      graph.removeDataProvider(RoutingConfig.ROUTING_KEY);
    }
  }
  
  /**
   * The pattern finder maps to OrthogonalRouting and every other value to ChannelRouting. A
   * RoutingStage with the same key and distance and grid values is then added next to the router.
   */
  protected void configureRouting(RoutingConfig config, OptionSet options)
  {
    RouterBase router;
    if (options.getString("PATHFINDER").equals("ORTHOGONAL_PATTERN_PATH_FINDER"))
    {
      OrthogonalRouting orthogonalRouting = new OrthogonalRouting();
      applyOrthogonalSettings(orthogonalRouting, options);
      router = orthogonalRouting;
    }
    else
    {
      ChannelRouting channelRouting = new ChannelRouting();
      applyChannelSettings(channelRouting, options);
      router = channelRouting;
    }
    config.setRouter(router);
    
    RoutingStage stage = new RoutingStage();
    stage.setKey(RoutingConfig.ROUTING_KEY);
    stage.setMinimumDistance(options.getDouble("MINIMUM_DISTANCE"));
    stage.setActivateGridRouting(options.getBool("ACTIVATE_GRID_ROUTING"));
    stage.setGridSpacing(options.getDouble("GRID_SPACING"));
    
    config.addStage(stage);
  }
  
  private void applyChannelSettings(ChannelRouting channelRouting, OptionSet options)
  {
    channelRouting.setKey(RoutingConfig.ROUTING_KEY);
    // Channel routing takes whole numbers, so the cast truncates: a distance of 12.7 becomes 12
    // and a spacing of 20.9 becomes 20.
    channelRouting.setMinimumDistance((int)options.getDouble("MINIMUM_DISTANCE"));
    channelRouting.setActivateGridRouting(options.getBool("ACTIVATE_GRID_ROUTING"));
    channelRouting.setGridSpacing((int)options.getDouble("GRID_SPACING"));
    // Only the edge crossing cost is passed on for channel routing; bend and node costs are not
    // set here.
    channelRouting.setEdgeCrossingCost(options.getDouble("EDGE_CROSSING_COST"));
  }
  
  private void applyOrthogonalSettings(OrthogonalRouting orthogonalRouting, OptionSet options)
  {
    orthogonalRouting.setKey(RoutingConfig.ROUTING_KEY);
    orthogonalRouting.setMinimumDistance(options.getDouble("MINIMUM_DISTANCE"));
    orthogonalRouting.setActivateGridRouting(options.getBool("ACTIVATE_GRID_ROUTING"));
    orthogonalRouting.setGridSpacing(options.getDouble("GRID_SPACING"));
    orthogonalRouting.setBendCostFactor(options.getDouble("BEND_COST_FACTOR"));
    orthogonalRouting.setEdgeCrossingCost(options.getDouble("EDGE_CROSSING_COST"));
    orthogonalRouting.setNodeCrossingCost(options.getDouble("NODE_CROSSING_COST"));
    // The extra cost is pinned to 0 regardless of the options, since no option for it exists.
    orthogonalRouting.setExtraCost(0.0D);
  }
}
