/*
 * Builds the options for a radial layout, taking most defaults from a fresh RadialLayouter, and on
 * execute configures a second new layouter from those options and launches it. createOptions turns
 * the layouter's byte codes and smoothness into option indices and levels, and applyOptions turns
 * them back. The two methods must keep the same mappings, or a default shown in the dialog would
 * not match what gets applied.
 */
package app.routing;

import app.table.KeyTableFactory;
import app.ui.table.ConstraintBuilder;
import app.ui.table.OptionSet;
import app.ui.table.ChoiceOption;
import app.ui.table.DoubleOption;
import app.layout.radial.RadialLayouter;
import app.layout.EdgeBundleDescriptor;
import app.layout.BundlingSettings;

public class RadialLayoutConfigurator extends AbstractLayoutProvider {
   /**
    * These three constants map the 1..10 option level onto the layouter's smoothness as 1 + (10 -
    * level) * 4, so level 10 gives 1 and level 1 gives 37.
    */
   private static final int MAX_SMOOTHNESS = 10;
   private static final int SMOOTHNESS_OFFSET = 1;
   private static final int SMOOTHNESS_FACTOR = 4;
   protected static final String RADIAL_ID = "RADIAL";
   protected static final String GENERAL_GROUP_ID = "GENERAL";
   protected static final String CENTER_STRATEGY_KEY = "CENTER_STRATEGY";
   protected static final String CENTER_DIRECTED_VALUE = "CENTER_DIRECTED";
   protected static final String CENTER_CENTRAL_VALUE = "CENTER_CENTRAL";
   protected static final String CENTER_WEIGHTED_CENTRAL_VALUE = "CENTER_WEIGHTED_CENTRAL";
   protected static final String CENTER_SELECTED_VALUE = "CENTER_SELECTED";
   protected static final String LAYERING_STRATEGY_KEY = "LAYERING_STRATEGY";
   protected static final String LAYERING_BFS_VALUE = "LAYERING_BFS";
   protected static final String LAYERING_HIERARCHICAL_VALUE = "LAYERING_HIERARCHICAL";
   protected static final String MINIMAL_LAYER_DISTANCE_KEY = "MINIMAL_LAYER_DISTANCE";
   protected static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";
   protected static final String MAXIMAL_CHILD_SECTOR_SIZE_KEY = "MAXIMAL_CHILD_SECTOR_SIZE";
   protected static final String EDGE_ROUTING_STRATEGY_KEY = "EDGE_ROUTING_STRATEGY";
   protected static final String EDGE_POLYLINE_VALUE = "EDGE_POLYLINE";
   protected static final String EDGE_ARC_VALUE = "EDGE_ARC";
   protected static final String EDGE_BUNDLES_VALUE = "EDGE_BUNDLES";
   protected static final String EDGE_SMOOTHNESS_KEY = "EDGE_SMOOTHNESS";
   protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
   protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";
   private static final long RADIAL_DECODE_KEY = KeyTableFactory.create(8401293135138840636L, 6790559592109320851L, null).deriveKey(136895792151796L);

   public RadialLayoutConfigurator() {
      super("RADIAL");
   }

   protected OptionSet createOptions() {
      OptionSet options = new OptionSet(this.getName());
      ConstraintBuilder constraints = new ConstraintBuilder(options);
      RadialLayouter layouter = new RadialLayouter();
      options.useSection("GENERAL");
      // The layouter's center code is used directly as the array index, which matches
      // applyOptions: DIRECTED 0, CENTRAL 1, WEIGHTED_CENTRAL 2, SELECTED 3.
      options.addEnum("CENTER_STRATEGY", new String[]{"CENTER_DIRECTED", "CENTER_CENTRAL", "CENTER_WEIGHTED_CENTRAL", "CENTER_SELECTED"}, layouter.getCenterStrategy());
      // A default layering code of 4 selects index 0 (BFS), and any other code selects
      // HIERARCHICAL.
      options.addEnum("LAYERING_STRATEGY", new String[]{"LAYERING_BFS", "LAYERING_HIERARCHICAL"}, layouter.getLayeringStrategy() == 4 ? 0 : 1);
      // Layer distance, node distance and sector size are truncated to int and bounded to 1..1000,
      // 0..300 and 15..360.
      options.addInt("MINIMAL_LAYER_DISTANCE", (int)layouter.getMinimalLayerDistance(), 1, 1000);
      options.addInt("MINIMAL_NODE_DISTANCE", (int)layouter.getMinimalNodeDistance(), 0, 300);
      options.addInt("MAXIMAL_CHILD_SECTOR_SIZE", (int)layouter.getMaximalChildSectorSize(), 15, 360);
      // A default routing code of 1 selects POLYLINE and any other code selects ARC, so BUNDLES is
      // never the initial choice.
      ChoiceOption routingOption = options.addEnum("EDGE_ROUTING_STRATEGY", new String[]{"EDGE_POLYLINE", "EDGE_ARC", "EDGE_BUNDLES"}, layouter.getEdgeRoutingStrategy() == 1 ? 0 : 1);
      // This inverts the smoothness formula: a layouter value of 1 gives (41 - 1) / 4 = 10, and 37
      // gives 1. The min caps values below 1 at level 10.
      DoubleOption smoothnessOption = options.addInt("EDGE_SMOOTHNESS", (int)Math.min(10.0D, (41.0D - layouter.getEdgeSmoothness()) / 4.0D), 1, 10);
      // Smoothness can be edited only under ARC routing, and bundling strength only under BUNDLES.
      constraints.enableOn(constraints.valueEquals(routingOption, "EDGE_ARC"), smoothnessOption);
      // The strength default is fixed at 0.99 rather than read from the layouter.
      DoubleOption strengthOption = options.addDouble("EDGE_BUNDLING_STRENGTH", 0.99D, 0.0D, 1.0D);
      constraints.enableOn(constraints.valueEquals(routingOption, "EDGE_BUNDLES"), strengthOption);
      options.addBool("CONSIDER_NODE_LABELS", layouter.isConsiderNodeLabels());
      return options;
   }

   /**
    * A new layouter is made on each run, so only the values set in applyOptions differ from its
    * defaults.
    */
   protected void execute() {
      RadialLayouter layouter = new RadialLayouter();
      this.applyOptions(layouter, this.getOptions());
      this.launchLayout(layouter);
   }

   protected void applyOptions(RadialLayouter layouter, OptionSet options) {
      layouter.setMinimalNodeDistance(options.getInt("MINIMAL_NODE_DISTANCE"));
      // Only one of these three independent checks can match. BUNDLES sets no routing code, which
      // leaves the new layouter's own routing. Smoothness is written below whatever route is
      // chosen.
      if(options.getString("EDGE_ROUTING_STRATEGY").equals("EDGE_POLYLINE")) {
         layouter.setEdgeRoutingStrategy((byte)1);
      }

      if(options.getString("EDGE_ROUTING_STRATEGY").equals("EDGE_ARC")) {
         layouter.setEdgeRoutingStrategy((byte)5);
      }

      if(options.getString("EDGE_ROUTING_STRATEGY").equals("EDGE_BUNDLES")) {
         // A new BundlingSettings marked bundled becomes the descriptor's default settings, and
         // then the strength is taken from the option.
         EdgeBundleDescriptor bundling = layouter.getEdgeBundling();
         BundlingSettings settings = new BundlingSettings();
         settings.setBundled(true);
         bundling.setDefaultSettings(settings);
         bundling.setBundlingStrength(options.getDouble("EDGE_BUNDLING_STRENGTH"));
      }

      // maps the smoothness level (1..10) back onto the layouter's scale
      layouter.setEdgeSmoothness(SMOOTHNESS_OFFSET + (MAX_SMOOTHNESS - options.getInt("EDGE_SMOOTHNESS")) * SMOOTHNESS_FACTOR);
      layouter.setMinimalLayerDistance(options.getInt("MINIMAL_LAYER_DISTANCE"));
      layouter.setMaximalChildSectorSize(options.getInt("MAXIMAL_CHILD_SECTOR_SIZE"));
      // Any value not listed here, CENTER_DIRECTED included, falls through to code 0.
      if(options.getString("CENTER_STRATEGY").equals("CENTER_CENTRAL")) {
         layouter.setCenterStrategy((byte)1);
      } else if(options.getString("CENTER_STRATEGY").equals("CENTER_WEIGHTED_CENTRAL")) {
         layouter.setCenterStrategy((byte)2);
      } else if(options.getString("CENTER_STRATEGY").equals("CENTER_SELECTED")) {
         layouter.setCenterStrategy((byte)3);
      } else {
         layouter.setCenterStrategy((byte)0);
      }

      // Every value except hierarchical, including BFS, gives byte 4, matching the check in
      // createOptions.
      if(options.getString("LAYERING_STRATEGY").equals("LAYERING_HIERARCHICAL")) {
         layouter.setLayeringStrategy((byte)1);
      } else {
         layouter.setLayeringStrategy((byte)4);
      }

      layouter.setConsiderNodeLabels(options.getBool("CONSIDER_NODE_LABELS"));
   }
}
