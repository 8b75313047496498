/*
 * Provider named "PARALLEL_EDGES" that builds an option set for parallel-edge routing, copies the
 * chosen values into the core layouter of a PortEdgeFilter, and runs that filter. Around the run,
 * execute puts graph data providers in place that mark affected and master edges from the current
 * selection. A finally block restores the providers that were backed up. Marking and unmarking
 * read the same options, so each backup pairs with one restore.
 */
package app.routing;

import app.table.Graph;
import app.table.EdgeSelections;
import app.table.KeyTableFactory;
import app.ui.table.ConstraintBuilder;
import app.ui.table.OptionSet;
import app.layout.ParallelEdgeSettings;
import app.layout.AbstractEdgeFilter;
import app.graph.EdgeSet;

public class ParallelEdgesLayout extends AbstractLayoutProvider {
   private static final String PARALLEL_EDGES_ID = "PARALLEL_EDGES";
   protected static final String SCOPE_KEY = "SCOPE";
   protected static final String ALL_EDGES_VALUE = "ALL_EDGES";
   protected static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
   protected static final String AT_SELECTED_NODES_VALUE = "AT_SELECTED_NODES";
   protected static final String USE_SELECTED_EDGES_AS_MASTER_KEY = "USE_SELECTED_EDGES_AS_MASTER";
   protected static final String CONSIDER_EDGE_DIRECTION_KEY = "CONSIDER_EDGE_DIRECTION";
   protected static final String USE_ADAPTIVE_LINE_DISTANCE_KEY = "USE_ADAPTIVE_LINE_DISTANCE";
   protected static final String LINE_DISTANCE_KEY = "LINE_DISTANCE";
   protected static final String JOINS_ENDS_KEY = "JOINS_ENDS";
   protected static final String JOIN_DISTANCE_KEY = "JOIN_DISTANCE";
   private static final long PARALLEL_DECODE_KEY = KeyTableFactory.create(4131999776014978812L, 687915248817898785L, null).deriveKey(230687479120457L);

   public ParallelEdgesLayout() {
      super("PARALLEL_EDGES");
   }

   public OptionSet createOptions() {
      OptionSet options = new OptionSet(this.getName());
      ConstraintBuilder constraints = new ConstraintBuilder(options);
      ParallelEdgeSettings settings = new ParallelEdgeSettings();
      // Scope defaults to index 0, ALL_EDGES, for which markSelectedEdges leaves the
      // affected-edges key untouched.
      options.addEnum("SCOPE", new String[]{"ALL_EDGES", "SELECTED_EDGES", "AT_SELECTED_NODES"}, 0);
      options.addBool("USE_SELECTED_EDGES_AS_MASTER", false);
      options.addBool("CONSIDER_EDGE_DIRECTION", settings.isConsiderEdgeDirection());
      options.addBool("USE_ADAPTIVE_LINE_DISTANCE", settings.isAdaptiveLineDistance());
      // Default distances come from a fresh ParallelEdgeSettings, are truncated to int and are
      // limited to 0..50; the join distance uses the same rule.
      options.addInt("LINE_DISTANCE", (int)settings.getLineDistance(), 0, 50);
      options.addBool("JOINS_ENDS", settings.isJoinEnds());
      options.addInt("JOIN_DISTANCE", (int)settings.getJoinDistance(), 0, 50);
      // JOIN_DISTANCE can be edited only while JOINS_ENDS is true.
      constraints.enableOnValue("JOINS_ENDS", Boolean.TRUE, "JOIN_DISTANCE");
      return options;
   }

   public void execute() {
      AbstractEdgeFilter filter = new PortEdgeFilter(this);
      filter.prepare();
      filter.setActive(true);
      OptionSet options = this.getOptions();
      // The filter's core layouter is cast to ParallelEdgeSettings, and the options are written
      // into it before launch so the run uses them.
      this.applySettings((ParallelEdgeSettings)filter.getCoreLayouter(), options);
      Graph graph = this.getGraph();
      this.markSelectedEdges(graph, options);

      // The finally block puts back the providers replaced by markSelectedEdges, even if the
      // layout throws.
      try {
         this.launchLayout(filter);
      } finally {
         this.unmarkSelectedEdges(graph, options);
      }

   }

   /**
    * Each provider is backed up before it is replaced, so unmarkSelectedEdges can restore the
    * previous one. AT_SELECTED_NODES installs a SelectedEndpointFilter built from the selected
    * nodes, SELECTED_EDGES installs the edge selection itself, and ALL_EDGES changes nothing.
    */
   protected void markSelectedEdges(Graph graph, OptionSet options) {
      String scope = options.getString("SCOPE");
      if(scope.equals("AT_SELECTED_NODES")) {
         EdgeSet selectedNodes = EdgeSelections.selectedNodes(graph);
         backupDataProvider(graph, ParallelEdgeSettings.AFFECTED_EDGES_KEY);
         graph.addDataProvider(ParallelEdgeSettings.AFFECTED_EDGES_KEY, new SelectedEndpointFilter(this, selectedNodes));
      } else if(scope.equals("SELECTED_EDGES")) {
         backupDataProvider(graph, ParallelEdgeSettings.AFFECTED_EDGES_KEY);
         graph.addDataProvider(ParallelEdgeSettings.AFFECTED_EDGES_KEY, EdgeSelections.selectedEdges(graph));
      }

      if(options.getBool("USE_SELECTED_EDGES_AS_MASTER")) {
         backupDataProvider(graph, ParallelEdgeSettings.MASTER_EDGES_KEY);
         graph.addDataProvider(ParallelEdgeSettings.MASTER_EDGES_KEY, EdgeSelections.selectedEdges(graph));
      }

   }

   /**
    * Restores keys in the reverse order of marking, master edges first, and only the keys that
    * markSelectedEdges replaced under the same scope and master option.
    */
   protected void unmarkSelectedEdges(Graph graph, OptionSet options) {
      if(options.getBool("USE_SELECTED_EDGES_AS_MASTER")) {
         restoreDataProvider(graph, ParallelEdgeSettings.MASTER_EDGES_KEY);
      }

      String scope = options.getString("SCOPE");
      if(scope.equals("AT_SELECTED_NODES") || scope.equals("SELECTED_EDGES")) {
         restoreDataProvider(graph, ParallelEdgeSettings.AFFECTED_EDGES_KEY);
      }

   }

   protected void applySettings(ParallelEdgeSettings settings, OptionSet options) {
      // Optimization is switched off whatever the options say; every other setting is copied one
      // to one from its option key.
      settings.setOptimizationEnabled(false);
      settings.setConsiderEdgeDirection(options.getBool("CONSIDER_EDGE_DIRECTION"));
      settings.setAdaptiveLineDistance(options.getBool("USE_ADAPTIVE_LINE_DISTANCE"));
      settings.setLineDistance(options.getInt("LINE_DISTANCE"));
      settings.setJoinEnds(options.getBool("JOINS_ENDS"));
      settings.setJoinDistance(options.getInt("JOIN_DISTANCE"));
   }
}
