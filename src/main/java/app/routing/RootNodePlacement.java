/*
 * Lays out the tree from its root with a spec built from NodeSizes.RIGHT for both arguments,
 * centered at level 1, after the base configuration runs.
 */
package app.routing;

import app.layout.tree.PlacementSide;
import app.layout.tree.NodeLayoutSpec;
import app.layout.tree.NodeSizes;
import app.lookup.NodeLookup;

class RootNodePlacement extends LayoutStage {
   protected void configure() {
      super.configure();
      NodeLayoutSpec spec = new NodeLayoutSpec(NodeSizes.RIGHT, NodeSizes.RIGHT);
      spec.setSide(PlacementSide.CENTERED);
      spec.setLevel(1);
      this.layoutSubtree(NodeLookup.rootOf(this.context), spec);
   }
}
