/*
 * Runs the base configuration, then lays out the whole tree from its root with a default spec,
 * centered at level 1.
 */
package app.routing;

import app.layout.tree.PlacementSide;
import app.layout.tree.NodeLayoutSpec;
import app.lookup.NodeLookup;

class DefaultRootPlacement extends LayoutStage {
   protected void configure() {
      super.configure();
      NodeLayoutSpec spec = new NodeLayoutSpec();
      spec.setSide(PlacementSide.CENTERED);
      spec.setLevel(1);
      this.layoutSubtree(NodeLookup.rootOf(this.context), spec);
   }
}
