/*
 * Lets the user set port side constraints on the edges of the current graph, or remove them all.
 * The constraints are either derived from the drawing by a sketch assigner or entered as one fixed
 * side per edge end. createOptions builds the option set and the rules for which options are
 * active. execute reads those options and has initMaps fetch or register the source and target
 * constraint maps on the graph. It then picks the edges to act on, writes the constraints and
 * restores any temporary filtered maps. The two map fields are state shared by execute, initMaps
 * and clearMaps, and initMaps sets them before any other use in a run.
 */
package app.routing;

import app.util.ObjectWrappers;
import app.util.Maps;
import app.layout.AttributeKeys;
import app.layout.PortSideFlags;
import app.layout.SketchPortAssigner;
import app.graph.Attribute;
import app.graph.Cursor;
import app.graph.Edge;
import app.graph.ObjectMap;
import app.table.KeyTableFactory;
import app.table.EdgeSelections;
import app.table.Graph;
import app.ui.table.ChoiceOption;
import app.ui.table.ConstraintBuilder;
import app.ui.table.ConstraintItem;
import app.ui.table.OptionSet;

import java.util.WeakHashMap;

public class PortConstraintsProcessor extends AbstractLayoutProvider {
   /**
    * The literal keys in createOptions and execute repeat these values, so a renamed constant must
    * be changed there as well.
    */
   static final String PORT_CONSTRAINTS_ID = "PORT_CONSTRAINTS";
   static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
   static final String FROM_SKETCH_OPTION = "FROM_SKETCH";
   static final String ENTER_MANUALLY_OPTION = "ENTER_MANUALLY";
   static final String NORTH_SIDE = "NORTH";
   static final String SOUTH_SIDE = "SOUTH";
   static final String WEST_SIDE = "WEST";
   static final String EAST_SIDE = "EAST";
   static final String ANYSIDE_OPTION = "ANYSIDE";
   static final String ALL_OPTION = "ALL";
   static final String SELECTED_EDGES_OPTION = "SELECTED_EDGES";
   static final String SELECTED_NODES_OPTION = "SELECTED_NODES";
   static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";
   static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";
   static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";
   static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";
   static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
   static final String REMOVE_ALL_KEY = "REMOVE_ALL";
   /**
    * Array order matters: createOptions uses index 0 as each default (FROM_SKETCH, NORTH, ALL),
    * and the manual-entry rule reads CONFIGURATION_METHODS[1].
    */
   static final String[] CONFIGURATION_METHODS = new String[]{FROM_SKETCH_OPTION, ENTER_MANUALLY_OPTION};
   static final String[] SIDE_OPTIONS = new String[]{NORTH_SIDE, SOUTH_SIDE, EAST_SIDE, WEST_SIDE, ANYSIDE_OPTION};
   static final String[] SPHERE_OF_ACTION_OPTIONS = new String[]{ALL_OPTION, SELECTED_EDGES_OPTION, SELECTED_NODES_OPTION};
   /**
    * Set from getGraph in initMaps and clearMaps; execute and its helpers rely on it being the
    * graph of the current run.
    */
   private Graph layoutGraph;
   /**
    * Maps an edge to the constraint at its source end. It is the graph's registered data provider
    * or a new map that initMaps registers, and during a selected-nodes run it is temporarily a
    * FilteredMap over that map.
    */
   private ObjectMap sourcePortSides;
   private ObjectMap targetPortSides;
   private static final long KEY_SEED = KeyTableFactory.create(4118880869081129902L, 7789755151384226796L, null).deriveKey(21534996996850L);

   public PortConstraintsProcessor() {
      super("PORT_CONSTRAINTS");
   }

   /**
    * Each enum starts at index 0 and each boolean at false. Every option but REMOVE_ALL is active
    * only while REMOVE_ALL is false, and the two side choices additionally need ENTER_MANUALLY,
    * since sketch mode derives the sides itself.
    */
   protected OptionSet createOptions() {
      long seed = KEY_SEED ^ 0x2a3f56f3eebdL;
      OptionSet options = new OptionSet(this.getName());
      options.addEnum("CONFIGURATION_METHOD", CONFIGURATION_METHODS, 0);
      ChoiceOption sourceSide = options.addEnum("SIDE_AT_SOURCE", SIDE_OPTIONS, 0);
      ChoiceOption targetSide = options.addEnum("SIDE_AT_TARGET", SIDE_OPTIONS, 0);
      options.addBool("SOURCE_PORT_FIXED", false);
      options.addBool("TARGET_PORT_FIXED", false);
      options.addEnum("SPHERE_OF_ACTION", SPHERE_OF_ACTION_OPTIONS, 0);
      options.addBool("REMOVE_ALL", false);
      ConstraintBuilder constraints = new ConstraintBuilder(options);
      constraints.enableOnValue("REMOVE_ALL", Boolean.FALSE, "CONFIGURATION_METHOD");
      ConstraintItem keepConstraints = constraints.valueEquals("REMOVE_ALL", Boolean.FALSE);
      // ENTER_MANUALLY is element 1 of CONFIGURATION_METHODS, so reordering that array changes
      // which method enables the side choices.
      ConstraintItem manualEntry = constraints.valueEquals("CONFIGURATION_METHOD", CONFIGURATION_METHODS[1]).and(keepConstraints);
      constraints.enableOn(manualEntry, sourceSide);
      constraints.enableOn(manualEntry, targetSide);
      constraints.enableOnValue("REMOVE_ALL", Boolean.FALSE, "SPHERE_OF_ACTION");
      constraints.enableOnValue("REMOVE_ALL", Boolean.FALSE, "SOURCE_PORT_FIXED");
      constraints.enableOnValue("REMOVE_ALL", Boolean.FALSE, "TARGET_PORT_FIXED");
      return options;
   }

   /**
    * REMOVE_ALL takes priority: it detaches and disposes both maps and ignores every other option.
    */
   protected void execute() {
      long seed = KEY_SEED ^ 0x4a919c514f6L;
      boolean enabled = Flags.enabled;
      // Must run first, since both branches use layoutGraph and the map fields it sets.
      this.initMaps();
      OptionSet options = this.getOptions();
      if (options.getBool("REMOVE_ALL")) {
         this.clearMaps();
      } else {
         // These stay null unless the selected-nodes path replaces the fields; the restore step at
         // the end checks savedSourcePortSides.
         ObjectMap savedSourcePortSides = null;
         ObjectMap savedTargetPortSides = null;
         String sphere = options.getString("SPHERE_OF_ACTION");
         Cursor edges;
         // The labelled block is left right after the ALL or SELECTED_EDGES branch unless
         // Flags.enabled is set. Otherwise control reaches the node-restricted setup, which takes
         // every edge but writes through filtered maps.
         selectEdges: {
            if (sphere.equals("ALL")) {
               edges = this.layoutGraph.edges();
               if (!enabled) {
                  break selectEdges;
               }
            }

            if (sphere.equals("SELECTED_EDGES")) {
               edges = this.layoutGraph.selectedEdges();
               if (!enabled) {
                  break selectEdges;
               }
            }

            // restrict the maps to the selected nodes for this run, the originals are restored below
            savedSourcePortSides = this.sourcePortSides;
            savedTargetPortSides = this.targetPortSides;
            // The source and target maps get separate filters, both built from the same node
            // selection.
            this.sourcePortSides = new FilteredMap(this.sourcePortSides, ObjectWrappers.forSource(EdgeSelections.selectedNodes(this.layoutGraph)));
            this.targetPortSides = new FilteredMap(this.targetPortSides, ObjectWrappers.forTarget(EdgeSelections.selectedNodes(this.layoutGraph)));
            edges = this.layoutGraph.edges();
         }

         String method = options.getString("CONFIGURATION_METHOD");
         boolean sourcePortsFixed = options.getBool("SOURCE_PORT_FIXED");
         boolean targetPortsFixed = options.getBool("TARGET_PORT_FIXED");
         // As with the edge block, the sketch branch leaves early unless Flags.enabled is set; the
         // manual path turns the two side names into flags and applies them.
         assignPorts: {
            if (method.equals("FROM_SKETCH")) {
               this.applyFromSketch(this.layoutGraph, edges, this.sourcePortSides, sourcePortsFixed, this.targetPortSides, targetPortsFixed);
               if (!enabled) {
                  break assignPorts;
               }
            }

            // Index 0 holds the source side and index 1 the target side, matching sideKeys and the
            // argument order of applyPortSides.
            byte[] sides = new byte[2];
            String[] sideKeys = new String[]{"SIDE_AT_SOURCE", "SIDE_AT_TARGET"};
            int index = 0;

            // Passes fill sides entry by entry. When index reaches the array length, or the loop
            // is left earlier, applyPortSides runs once and the loop ends.
            while (true) {
               if (index < sides.length) {
                  String side = options.getString(sideKeys[index]);
                  if (enabled) {
                     break;
                  }

                  // side bit flags, 0 means any side
                  sideChoice: {
                     if (side.equals("NORTH")) {
                        sides[index] = PortSideFlags.NORTH;
                        if (!enabled) {
                           break sideChoice;
                        }
                     }

                     if (side.equals("SOUTH")) {
                        sides[index] = PortSideFlags.SOUTH;
                        if (!enabled) {
                           break sideChoice;
                        }
                     }

                     if (side.equals("EAST")) {
                        sides[index] = PortSideFlags.EAST;
                        if (!enabled) {
                           break sideChoice;
                        }
                     }

                     if (side.equals("WEST")) {
                        sides[index] = PortSideFlags.WEST;
                        if (enabled) {
                           sides[index] = PortSideFlags.ANY;
                        }
                     } else {
                        // ANYSIDE and any name not matched above become PortSideFlags.ANY.
                        sides[index] = PortSideFlags.ANY;
                     }
                  }

                  ++index;
                  if (!enabled) {
                     continue;
                  }
               }

               this.applyPortSides(this.layoutGraph, edges, this.sourcePortSides, sides[0], sourcePortsFixed, this.targetPortSides, sides[1], targetPortsFixed);
               break;
            }
         }

         // Puts back the registered maps that were wrapped for the selected-nodes case, so the
         // FilteredMap wrappers do not stay in the fields for later calls.
         if (savedSourcePortSides != null) {
            this.sourcePortSides = savedSourcePortSides;
            savedSourcePortSides = null;
            this.targetPortSides = savedTargetPortSides;
            savedTargetPortSides = null;
         }
      }

   }

   /**
    * Reuses a constraint map already on the graph when it is an ObjectMap, and otherwise registers
    * a new one backed by a WeakHashMap. Its entries can drop out once their edge key is no longer
    * strongly referenced.
    */
   private void initMaps() {
      boolean enabled = Flags.enabled;
      this.layoutGraph = this.getGraph();
      Attribute sourceAttribute = this.layoutGraph.getDataProvider(AttributeKeys.SOURCE_PORT_CONSTRAINT_KEY);
      sourceMap: {
         if (sourceAttribute != null && sourceAttribute instanceof ObjectMap) {
            this.sourcePortSides = (ObjectMap)sourceAttribute;
            if (!enabled) {
               break sourceMap;
            }
         }

         // Reached when no usable ObjectMap is registered; addDataProvider makes the new map
         // visible to later runs under the same key.
         this.sourcePortSides = Maps.fromMap(new WeakHashMap());
         this.layoutGraph.addDataProvider(AttributeKeys.SOURCE_PORT_CONSTRAINT_KEY, this.sourcePortSides);
      }

      Attribute targetAttribute = this.layoutGraph.getDataProvider(AttributeKeys.TARGET_PORT_CONSTRAINT_KEY);
      if (targetAttribute != null && targetAttribute instanceof ObjectMap) {
         this.targetPortSides = (ObjectMap)targetAttribute;
         if (!enabled) {
            return;
         }
      }

      this.targetPortSides = Maps.fromMap(new WeakHashMap());
      this.layoutGraph.addDataProvider(AttributeKeys.TARGET_PORT_CONSTRAINT_KEY, this.targetPortSides);
   }

   /**
    * The attributes are removed before the maps are disposed. The fields are then nulled so a
    * repeated call disposes nothing twice. In execute, initMaps has just run, so both fields are
    * set here.
    */
   private void clearMaps() {
      this.layoutGraph = this.getGraph();
      if (this.layoutGraph.getDataProvider(AttributeKeys.SOURCE_PORT_CONSTRAINT_KEY) != null) {
         this.layoutGraph.removeDataProvider(AttributeKeys.SOURCE_PORT_CONSTRAINT_KEY);
      }

      if (this.layoutGraph.getDataProvider(AttributeKeys.TARGET_PORT_CONSTRAINT_KEY) != null) {
         this.layoutGraph.removeDataProvider(AttributeKeys.TARGET_PORT_CONSTRAINT_KEY);
      }

      if (this.sourcePortSides != null) {
         this.layoutGraph.disposeMap(this.sourcePortSides);
         this.sourcePortSides = null;
      }

      if (this.targetPortSides != null) {
         this.layoutGraph.disposeMap(this.targetPortSides);
         this.targetPortSides = null;
      }

   }

   /**
    * Creates a new SketchPortAssigner on each call. It gets the same edge cursor, maps and fixed
    * flags and chooses the sides itself.
    */
   private void applyFromSketch(app.layout.LayoutGraph layoutGraph, Cursor edges, ObjectMap sourcePortSides, boolean sourcePortsFixed, ObjectMap targetPortSides, boolean targetPortsFixed) {
      SketchPortAssigner assigner = new SketchPortAssigner();
      assigner.assign(layoutGraph, edges, sourcePortSides, sourcePortsFixed, targetPortSides, targetPortsFixed);
   }

   /**
    * Starts at the cursor's current position and returns at once when the cursor is not valid, so
    * an empty or exhausted cursor writes nothing.
    */
   private void applyPortSides(app.layout.LayoutGraph layoutGraph, Cursor edges, ObjectMap sourcePortSides, byte sourceSide, boolean sourcePortsFixed, ObjectMap targetPortSides, byte targetSide, boolean targetPortsFixed) {
      boolean enabled = Flags.enabled;

      do {
         if (!edges.valid()) {
            return;
         }

         Edge edge = edges.edge();
         // PortSideFlags.of combines the side flag with the fixed flag, so every edge visited in
         // one call gets the same source constraint.
         sourcePortSides.set(edge, PortSideFlags.of(sourceSide, sourcePortsFixed));
         targetPortSides.set(edge, PortSideFlags.of(targetSide, targetPortsFixed));
         edges.next();
      } while(!enabled);

   }
}
